/*
 * Runs a vertical scrolling platform game. A worker thread moves a column of five boards upward
 * one pixel per tick, drops the player onto them, applies each board type's effect and scrolls new
 * rows in from below. Key handlers only set held-direction flags and the walking state, which the
 * loop reads on its next tick, and paint draws whatever the loop has left, so these fields are
 * shared between the UI thread and the game thread without locking. startLevel must run first to
 * reset counters and lay out the boards, and it then starts the thread.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayCanvas extends FullCanvas implements Runnable {

	// midlet
	private StairMIDlet midlet;
	// random number generator
	private Random random = new Random();
	// buffer image
	private Image		buffer;
	
	// image ui top bar
	private Image 		topBar;
	// image wall
    private Image 		wallImage;
    // image life
    private Image 		lifeImage;
    // image number (for score)
	private Image		numberImage;
	// image player
	private Image 		playerImage;
	// image cloud effect (text)
	private Image 		cloudImage;
	// image "get ready"
	private Image 		gameWordImage;
	// image coin
	private Image 		coinImage;
	// image treasure
	private Image		treasureImage;
	// image platform
	private Image[]		boardImages = new Image[7];
	
	// screen width
	private int 		screenWidth;
	// screen height
	private int 		screenHeight;

    // game score
    private long 		score = 0L;
    // tick count
    private long 		tick = 0L;
    // player lives
    private int 		lives = 3;
    // number of floors passed
    private int 		floorsPassed = 0;
    // countdown start new game
    private int 		startCountdown = 2;
    // delay (speed)
    private int 		frameDelay = 60;
    // player state
    private int 		state = 0;
    // walk frame
    private int 		walkFrame = 0;
    // moving platform animation frame
    private int 		autoMoveCounter = 0;
    // attack index
    private int 		attackIndex = 0;
    // jump flag
    private int 		jumped = 0;
    // current level
    private int			level = 0;
    // coin frame
    private int 		coinFrame = 0;
    // player position (x, y)
    private Point 		player = new Point(0, 0);
    // index of the platform the player stands on
    private int 		platformHitIndex = -1;

    // platform positions
    private Vector 		platforms = new Vector();
    // platform obstacles
    private Vector 		platformTypes = new Vector();
    
    // score row passed
    private int			rowScore = 0;

    // game complete
    private boolean 	completed = false;
    // game over
    private boolean 	ended = false;
    // game finish
    private boolean 	finished = false;
    // game pause
    private boolean 	paused = false;
    // player freeze
    private boolean 	freezePlayer = true;
    // player press left key
    private boolean 	holdLeft = false;
    // player press right key
    private boolean 	holdRight = false;
    // attack state
    private boolean 	attacking = false;
    // a new row scrolled in this tick
    private boolean 	levelUp = false;
    
    // game thread
    private Thread      thread;
    
    // constructor
    public PlayCanvas(StairMIDlet midlet) {
    	// Loads every sprite strip and fills the two parallel vectors with five boards; an
    	// exception stops the remaining loads and is ignored.
    	this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            topBar = Image.createImage("/img/ui_top.png");
            wallImage = Image.createImage("/img/ui_wall.png");
            lifeImage = Image.createImage("/img/life.png");
            numberImage = Image.createImage("/img/num.png");
            playerImage = Image.createImage("/img/player.png");
            cloudImage = Image.createImage("/img/cloud.png");
            gameWordImage = Image.createImage("/img/gameword.png");
            coinImage = Image.createImage("/img/coin.png");
            treasureImage = Image.createImage("/img/treasure.png");
            
            // Board sprites are indexed by type 0 to 6, the same codes the loop switches on.
            for (int i = 0; i < 7; i++)
            	boardImages[i] = Image.createImage("/img/board" + i + ".png");
            
            // Types are kept as decimal strings in platformTypes, in step with the positions in
            // platforms, and each scroll keeps five entries in both.
            for (int i = 0; i < 5; i++) {
                platforms.addElement(new Point(0, 0));
                platformTypes.addElement(String.valueOf(randomInt(6)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets every per-game field, lays out a fresh board column and starts the game thread.
     */
    public void startLevel(int mode) {
        completed = false;
        ended = false;
        finished = false;
        freezePlayer = true;
        holdLeft = false;
        holdRight = false;
        attacking = false;
        levelUp = false;
        lives = 3;
        floorsPassed = 0;
        score = 0L;
        tick = 0L;
        startCountdown = 2;
        frameDelay = 60;
        walkFrame = 0;
        autoMoveCounter = 0;
        jumped = 0;
        attackIndex = 0;
        coinFrame = 0;
        level = 0;
        state = 0;

        // Each mode step shortens the tick by 10 ms: mode 1 gives 60 ms, mode 3 gives 40 ms.
        frameDelay -= (mode - 1) * 10;
        state = 0;
        try {
            // Boards start 15 px apart at y 10, 25, 40, 55 and 70, each at a random x from 0 to
            // 74.
            for (int j = 0; j < 5; j++) {
                ((Point) platforms.elementAt(j)).setPosition(randomInt(75), 10 + 15 * j);
                // The fourth board, at y 55, is forced to plain type 0 because the player is
                // placed on it.
                if (j == 3)
                    platformTypes.setElementAt(String.valueOf(0), j);
                else
                    platformTypes.setElementAt(String.valueOf(randomInt(7)), j);
            }

            // The player stands 8 px above the board top so that y + 8 equals the board's y, the
            // exact test landedOnPlatform makes; x is shifted 5 px into the board.
            Point point = (Point) platforms.elementAt(3);
            player.setX(point.getX() + 5);
            player.setY(point.getY() - 8);
        } catch (Exception exception) {
        }
        startThread();
    }

    /**
     * Drops the reference to any previous thread and requests collection before starting a new
     * thread that runs run().
     */
    public void startThread() {
        thread = null;
        System.gc();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Draws into the off-screen buffer when one exists and copies it to the screen at the end;
     * with no buffer, everything goes straight to the screen Graphics.
     */
    public void paint(Graphics g) {
    	
    	Graphics tg = g;
    	
    	// use second buffer
        if (buffer != null)
            g = buffer.getGraphics();

        g.setClip(0, 0, screenWidth, screenHeight);
        
        // set font
        g.setFont(midlet.smallFont);

        // Order matters: background, boards and player come first, so the top bar drawn next
        // covers anything scrolled above it.
        drawBackground(g);
        // platforms
        drawPlatforms(g);
        // player
        drawPlayer(g);

        // draw top bar
        g.setClip(0, 0, screenWidth, screenHeight);
        // Life icons follow the bar at x 5, 14 and 23, one per remaining life.
        g.drawImage(topBar, 0, 0, Graphics.TOP|Graphics.LEFT);

        // draw lives
        for (int j = 0; j < lives; j++)
            g.drawImage(lifeImage, 5 + j * 9, 10,  Graphics.TOP|Graphics.LEFT);

        // draw score
        drawScore(g);
        
        // clean up image clip height
        g.setClip(0, 0, screenWidth, screenHeight);
        // draw floor number
        drawHeight(g);

        // draw "get ready" label
        if (startCountdown > 0) {
        	// set font
        	g.setFont(midlet.defaultFont);
        	g.setColor(255, 255, 255);
        	// set clip text height
            g.setClip(12, 15, 71, 34);
            // gameWordImage holds word frames 71 px wide, seen through a 71 px clip at x 12.
            // Countdown 2 draws at x 12 to show the first frame, and countdown 1 draws at x -59
            // (12 - 71) to show the second.
            switch (startCountdown) {
	            case 1:
	                g.drawImage(gameWordImage, -59, 15, Graphics.TOP|Graphics.LEFT);
	                break;
	            case 2:
	                g.drawImage(gameWordImage, 12, 15, Graphics.TOP|Graphics.LEFT);
	                break;
	            default:
	            	break;
            }
        }

        // draw "game over" label
        if (finished && level != 3) {
        	// set font
        	g.setFont(midlet.defaultFont);
        	g.setColor(255, 255, 255);
        	// set clip text height
            g.setClip(12, 15, 71, 34);
            
            // Drawing at x -130 (12 - 142) shows the third frame once the loop has finished below
            // level 3.
            g.drawImage(gameWordImage, -130, 15, Graphics.TOP|Graphics.LEFT);
        }

        // buffer
        if (g != tg)
            tg.drawImage(buffer, 0, 0,  Graphics.TOP|Graphics.LEFT);
    }

    // stairs
    private void drawBackground(Graphics g) {
    	// draw wall, two wall in a row
        for (int i = 0; i < 6; i++) {
            // Each of six 25 px rows shows the same 25 px band of the wall image, tiled at x 0 and
            // 64. The band starts 50 * level px into the image, so level 0 uses image rows 0 to 24
            // and level 2 uses rows 100 to 124.
            if (level < 3) {
                g.setClip(0, i * 25, 128, 25);
                g.drawImage(wallImage, 0, i * 25 - 50 * level, Graphics.TOP|Graphics.LEFT);
                g.drawImage(wallImage, 64, i * 25 - 50 * level, Graphics.TOP|Graphics.LEFT);
            } else if (level == 3) {
                g.setClip(0, i * 25, 128, 25);
                // Level 3 reuses the level 2 band and adds the treasure image near the bottom at y
                // 109.
                g.drawImage(wallImage, 0, i * 25 - 50 * (level - 1), Graphics.TOP|Graphics.LEFT);
                g.drawImage(wallImage, 64, i * 25 - 50 * (level - 1), Graphics.TOP|Graphics.LEFT);
                g.drawImage(treasureImage, 0, 109, Graphics.TOP|Graphics.LEFT);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // platform
    private void drawPlatforms(Graphics g) {
        try {
            // Each type string is parsed back to an int to select a board strip. The 21 x 3 clip
            // shows one 21 px frame, and drawing at x - 21 exposes the second frame. An exception
            // ends drawing of the remaining boards.
            for (int i = 0; i < 5; i++) {
                Point point = (Point) platforms.elementAt(i);
                int type = Integer.parseInt(String.valueOf(platformTypes.elementAt(i)));
                g.setClip(point.getX(), point.getY(), 21, 3);
                switch (type) {
	                case 0:
	                	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                case 1:
	                	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                case 2:
	                	// A jump board shows its second frame only on the board being stood on
	                	// while a jump is pending.
	                	if (jumped != 0 && platformHitIndex == i) {
		                    if (platformHitIndex == i)
		                    	g.drawImage(boardImages[type], point.getX() - 21, point.getY(), Graphics.TOP|Graphics.LEFT);
	                	} else
		                	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                case 3:
	                	// Moving boards, types 3 and 4, alternate frames as autoMoveCounter flips
	                	// every 8 ticks.
	                	if (autoMoveCounter == 0)
	                    	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                    else
	                    	g.drawImage(boardImages[type], point.getX() - 21, point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                case 4:
	                	if (autoMoveCounter == 0)
	                    	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                    else
	                    	g.drawImage(boardImages[type], point.getX() - 21, point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                case 5:
	                	// The breaking board follows attackIndex on the board being stood on:
	                	// stage 1 shows the second frame, stage 2 the first again.
	                	if (attackIndex != 0 && platformHitIndex == i) {
		                    if (attackIndex == 1 && platformHitIndex == i)
		                    	g.drawImage(boardImages[type], point.getX() - 21, point.getY(), Graphics.TOP|Graphics.LEFT);
		                    else if (attackIndex == 2 && platformHitIndex == i)
		                        g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                	} else
		                	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                case 6:
	                	g.drawImage(boardImages[type], point.getX(), point.getY(), Graphics.TOP|Graphics.LEFT);
	                	break;
	                default:
	                	break;
                }
            }
        } catch (Exception exception) {
        }
    }

    // player
    private void drawPlayer(Graphics g) {
        int px = player.getX();
        int py = player.getY();

        // playerImage is a strip of 11 x 8 frames, and subtracting 11 * n from x selects frame n.
        // State 0 stands; 1 and 2 walk left and right with two frames picked by walkFrame; 3 uses
        // frames 5 and 6; 4 to 6 use frames 7 to 9.
        g.setClip(px, py, 11, 8);
        switch (state) {
	        case 0:
	        	g.drawImage(playerImage, px, py, Graphics.TOP|Graphics.LEFT);
	        	break;
	        case 1:
	            if (walkFrame == 0)
	            	g.drawImage(playerImage, px - 11, py, Graphics.TOP|Graphics.LEFT);
	            else
	            	g.drawImage(playerImage, px - 22, py, Graphics.TOP|Graphics.LEFT);
	        	break;
	        case 2:
	            if (walkFrame == 0)
	            	g.drawImage(playerImage, px - 33, py, Graphics.TOP|Graphics.LEFT);
	            else
	            	g.drawImage(playerImage, px - 44, py, Graphics.TOP|Graphics.LEFT);
	        	break;
	        case 3:
	            if (walkFrame == 0)
	            	g.drawImage(playerImage, px - 55, py, Graphics.TOP|Graphics.LEFT);
	            else
	            	g.drawImage(playerImage, px - 66, py, Graphics.TOP|Graphics.LEFT);
	        	break;
	        case 4:
	            g.drawImage(playerImage, px - 77, py, Graphics.TOP|Graphics.LEFT);
	            break;
	        case 5:
	            g.drawImage(playerImage, px - 88, py, Graphics.TOP|Graphics.LEFT);
	            break;
	        case 6:
	            g.drawImage(playerImage, px - 99, py, Graphics.TOP|Graphics.LEFT);
	            break;
	        // State 7, the coin pickup, reuses the walking frames of the held direction, or the
	        // standing frame when no key is held.
	        case 7:
	            if (holdLeft)
	                if (walkFrame == 0)
	                    g.drawImage(playerImage, px - 11, py, Graphics.TOP|Graphics.LEFT);
	                else
	                    g.drawImage(playerImage, px - 22, py, Graphics.TOP|Graphics.LEFT);
	            else if (holdRight)
	                if (walkFrame == 0)
	                    g.drawImage(playerImage, px - 33, py, Graphics.TOP|Graphics.LEFT);
	                else
	                    g.drawImage(playerImage, px - 44, py, Graphics.TOP|Graphics.LEFT);
	            else
	                g.drawImage(playerImage, px, py,  Graphics.TOP|Graphics.LEFT);
	        	break;
	        default:
	        	break;
        }

        // clean up image clip height
        g.setClip(0, 0, screenWidth, screenHeight);

        // cloud with exclamation text
        if (state > 2)
        	if (px + 7 < screenWidth / 2) {
        		// For states above 2, an 18 x 18 cloud sits above the player on the side toward
        		// the screen centre. When the player's centre (px + 7) is left of mid-screen, the
        		// cloud goes right and shows its second frame; otherwise it goes left and shows
        		// its first.
        		g.setClip(px + 10, py - 18, 18, 18);
	            g.drawImage(cloudImage, px + 10 - 18, py - 18, Graphics.TOP|Graphics.LEFT);
            } else {
            	g.setClip(px - 14, py - 18, 18, 18);
	            g.drawImage(cloudImage, px - 14, py - 18, Graphics.TOP|Graphics.LEFT);
            }
        // The text is centred 9 px into the cloud, at px + 19 or px - 5, matching the clip origins
        // px + 10 and px - 14.
        if (state > 2)
            if (px + 7 < screenWidth / 2)
            	drawEffectText(g, px + 19, py - 18, state);
            else
            	drawEffectText(g, px - 5, py - 18, state);

        // drawing coin and jumping effect
        if (coinFrame > 0) {
        	// The coin rises 6 px per coin frame, to 6, 12 and 18 px above the player, and
        	// alternates its two 9 px frames with walkFrame.
        	g.setClip(px + 1, py - coinFrame * 6, 9, 9);
            if (walkFrame == 0)
                g.drawImage(coinImage, px + 1, py - coinFrame * 6,  Graphics.TOP|Graphics.LEFT);
            else
                g.drawImage(coinImage, px + 1 - 9, py - coinFrame * 6,  Graphics.TOP|Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }

    }

    // exclamation text shown in the cloud
    private void drawEffectText(Graphics g, int x, int y, int state) {
    	// The clip is reset because the cloud's 18 px clip is still set when this is called.
    	g.setClip(0, 0, screenWidth, screenHeight);
    	g.setColor(0, 0, 0);
        switch (state) {
        case 3:
            g.drawString("OH", x, y, Graphics.TOP|Graphics.HCENTER);
            break;
        case 4:
        case 5:
        case 6:
            g.drawString("AH", x, y, Graphics.TOP|Graphics.HCENTER);
            break;
        case 7:
            g.drawString("$$", x, y, Graphics.TOP|Graphics.HCENTER);
            break;
        }
    }

    // floor number
    private void drawHeight(Graphics g) {
        int digit = 0;
        // Counts the floors left to win. The level rises every selectedMode * 50 floors and the
        // game completes at level 3, so the total is selectedMode * 150. Digits come from a strip
        // of 4 px glyphs and are drawn right to left: mode 1 with 23 floors passed draws 127 as 7
        // at x 15, 2 at x 10 and 1 at x 5.
        int counter = ModeScreen.selectedMode * 50 * 3 - floorsPassed;
        for (int k = 0; k < 3; k++) {
            digit = counter % 10;
            g.setClip(15 - 5 * k, 0, 4, 5);
            g.drawImage(numberImage, 15 - 5 * k - digit * 4, 0, Graphics.TOP|Graphics.LEFT);
            counter /= 10;
        }
    }

    // score
    private void drawScore(Graphics g) {
        int digit = 0;
        long tempScore = score;
        // Draws six zero-padded digits right to left from x 90, so a score of 120 appears as
        // 000120; digits beyond six are not drawn.
        for (int j = 0; j < 6; j++) {
            digit = (int) tempScore % 10;
            g.setClip(90 - 5 * j, 0, 4, 5);
            g.drawImage(numberImage, 90 - 5 * j - digit * 4, 0, Graphics.TOP|Graphics.LEFT);
            tempScore /= 10L;
        }
    }

    // default key press listener
    public void keyPressed(int keyCode) {
        // Both softkeys open the menu with the same argument.
        switch (keyCode) {
	        // right softkey
	        case FullCanvas.KEY_SOFTKEY2:
	            midlet.showMenu(false);
	        	break;
	        // left softkey
	        case FullCanvas.KEY_SOFTKEY1:
	            midlet.showMenu(false);
	        	break;
	        // Keys 4 and 6, and the left and right game actions, set the held flag and the walking
	        // state; the loop then moves the player 3 px per tick until the matching release.
	        case Canvas.KEY_NUM4:
	            holdLeft = true;
	            state = 1;
	            break;
	        case Canvas.KEY_NUM6:
	            holdRight = true;
	            state = 2;
	            break;
	        default:
	            switch (getGameAction(keyCode)) {
		            case Canvas.LEFT:
		                holdLeft = true;
		                state = 1;
		                return;
		            case Canvas.RIGHT:
		                holdRight = true;
		                state = 2;
		                return;
	            }
	            break;
        }
    }

    // default key release listener
    public void keyReleased(int keyCode) {
        // Releasing clears only the held flag; the loop resets the walking state to 0 every 4
        // ticks.
        switch (keyCode) {
	        case Canvas.KEY_NUM4:
	            holdLeft = false;
	            break;
	        case Canvas.KEY_NUM6:
	            holdRight = false;
	            break;
	        default:
	            switch (getGameAction(keyCode)) {
		            case Canvas.LEFT:
		                holdLeft = false;
		                return;
		            case Canvas.RIGHT:
		                holdRight = false;
		                return;
	            }
	            break;
        }
    }

    private void moveLeft(int distance) {
        // Movement is ignored while the player is frozen during the countdown, and x is kept
        // within 0 to 116. A step that would cross a bound is dropped, not clamped: at x 2 a 3 px
        // left step does nothing, and at x 115 a 3 px right step does nothing.
        if (!freezePlayer && player.getX() - distance >= 0)
            player.setX(player.getX() - distance);
    }

    private void moveRight(int distance) {
        if (!freezePlayer && player.getX() + distance <= 116)
            player.setX(player.getX() + distance);
    }

    public void run() {
        // While the midlet is not active, no tick advances, so hiding the canvas pauses the game.
        while (!finished) {
            if (midlet.active) {
                // The whole countdown runs in one pass: a repaint and one-second pause at 2, then
                // at 1, so paint shows the first and then the second get-ready frame before the
                // player is unfrozen.
                if (startCountdown > 0) {
                    try {
                        repaint();
                        Thread.sleep(1000L);
                        startCountdown--;
                        repaint();
                        Thread.sleep(1000L);
                        startCountdown--;
                        freezePlayer = false;
                    } catch (Exception _ex) {
                    }
                } else {
                    try {
                    	// Held keys are applied before the repaint and sleep, at 3 px per tick.
                    	if (holdLeft) { // ke kiri
                            state = 1;
                            moveLeft(3);
                        }
                        if (holdRight) { // ke kanan
                            state = 2;
                            moveRight(3);
                        }
                    	repaint(); // paint screen
                    	Thread.sleep(frameDelay); // for speed
                    	tick++;
                    	// attacking and levelUp last only for the tick that sets them; they are
                    	// cleared here and tested after this tick's landing and scrolling.
                    	attacking = false;
                    	levelUp = false;
                        // Below level 3, the whole column and the player rise 1 px per tick, so a
                        // standing player stays aligned with the board.
                        if (level != 3) { // jika sampai tingkat terakhir maka jangan gerakkan platformnya
                            try {
                            	for (int j = 0; j < 5; j++) { // gerak platform ke atas
                            		Point point = (Point) platforms.elementAt(j);
                            		point.setY(point.getY() - 1); 
                            	}
                            } catch (Exception _ex) {
                            }
                            player.setY(player.getY() - 1); // gerakkan player ke atas
                        }
                    	// Every 8 ticks, moving boards flip frames. A pending jump pushes the
                    	// player 3 px down past the board top, so the landing test fails and the
                    	// player falls. The break animation moves from stage 1 to 2, or from 2 to
                    	// its end.
                    	if (tick % 8L == 0L) { // proses tiap 8 tick
                            if (autoMoveCounter == 0)
                                autoMoveCounter = 1;
                            else
                                autoMoveCounter = 0;
                            
                            if (jumped == 1) {
                                midlet.soundPlayer.playJump();
                                player.setY(player.getY() + 3);
                                platformHitIndex = -1;
                                jumped = 0;
                            }
                            if (attackIndex == 1)
                                attackIndex = 2;
                            else if (attackIndex == 2) {
                                platformHitIndex = -1;
                                attackIndex = 0;
                            }
                        }
                    	
                        // Every 4 ticks the state returns to standing and the walk frame flips; a
                        // held key sets walking again on the next tick.
                        if (tick % 4L == 0L) { // proses tiap 4 tick, untuk animasi player
                            state = 0;
                            if (walkFrame == 0)
                                walkFrame = 1;
                            else
                                walkFrame = 0;
                        }
                        // The coin animation runs over three ticks, 1 to 2 to 3 to 0, and plays
                        // its sound once, on the first step.
                        if (coinFrame == 1) {
                            midlet.soundPlayer.playGold();
                            coinFrame = 2;
                        } else if (coinFrame == 2)
                            coinFrame = 3;
                        else if (coinFrame == 3)
                            coinFrame = 0;
                        // Up to five 1 px steps per tick. While landedOnPlatform fails, the player
                        // drops. A landing with y under 8 counts as a hit and still pushes the
                        // player down. Any other landing applies the board's effect once and
                        // leaves the loop through break.
                        for (int j = 0; j < 5; j++)
                            if (!landedOnPlatform()) {
                                player.setY(player.getY() + 1); // player terus turun
                            } else if (player.getY() < 8) {
                                attack();
                                player.setY(player.getY() + 1);
                            } else {
                                try {
                                    // The type of the board stood on selects the effect; type 0
                                    // has none.
                                    switch (Integer.parseInt(String.valueOf(platformTypes.elementAt(platformHitIndex)))) {
	                                    // Type 1 marks a hit; a life is lost only if this tick is
	                                    // also a multiple of 8.
	                                    case 1: // platform berbahaya
	                                        attack();
	                                        break;
	                                    // Type 2 starts a jump that completes at the next 8-tick
	                                    // boundary.
	                                    case 2: // lompatan
	                                        state = 3;
	                                        jumped = 1;
	                                        break;
	                                    // Types 3 and 4 carry the player 1 px per tick, still
	                                    // within the bounds of moveLeft and moveRight.
	                                    case 3: // jalan ke kiri
	                                        moveLeft(1);
	                                        break;
	                                    case 4: // jalan ke kanan
	                                        moveRight(1);
	                                        break;
	                                    // Type 5 lifts the player 16 px, but not above y 8, and
	                                    // starts the two-stage break animation.
	                                    case 5: // rusak
	                                    	midlet.soundPlayer.playFall();
	                                    	midlet.soundPlayer.vibrate(20);
	                                        state = 3;
	                                        if (player.getY() - 16 > 8)
	                                        	player.setY(player.getY() - 16);
	                                        else
	                                        	player.setY(8);
	                                        attackIndex = 1;
	                                        break;
	                                    // Type 6 awards 2 points only when no coin animation is
	                                    // running, so standing on it scores at most once every
	                                    // three ticks.
	                                    case 6: // koin
	                                        state = 7;
	                                        if (coinFrame == 0) {
	                                            coinFrame = 1;
	                                            score += 2L;
	                                        }
	                                        break;
	                                    default:
	                                    	break;
                                    }
                                    break;
                                } catch (Exception _ex) {
                                }
                            }
                        // New rows are added after the landing pass, so a board scrolled in now is
                        // first tested on the next tick.
                        scrollPlatforms();
                        // Applies only on a tick that scrolled in a row. Every selectedMode * 5
                        // floors the tick delay drops by 1 ms, and every selectedMode * 50 floors
                        // the level rises, up to 3. For mode 1, floors 5, 10, 15 and so on speed
                        // up, and floors 50, 100 and 150 give levels 1, 2 and 3.
                        if (score != 0L && floorsPassed % (ModeScreen.selectedMode * 5) == 0 && levelUp) {
                            frameDelay--;
                            if (score != 0L && floorsPassed % (ModeScreen.selectedMode * 50) == 0 && levelUp && level < 3)
                                level++;
                        }
                        // Every five rows scrolled restore one life, up to three.
                        if (rowScore == 5) {
                            rowScore = 0;
                            if (lives < 3)
                                lives++;
                        }
                        // A hit costs a life only on ticks that are multiples of 8, so standing on
                        // a harmful board drains one life per 8 ticks.
                        if (attacking && tick % 8L == 0L) {
                        	midlet.soundPlayer.playTrap();
                        	midlet.soundPlayer.vibrate(50);
                            lives--;
                        }
                        // Falling below y 65 ends the game except at level 3, where the column no
                        // longer moves; zero lives ends it at any level.
                        if ((player.getY() > 65 && level != 3) || lives == 0) {
                            holdLeft = false;
                            holdRight = false;
                            finished = true;
                            lives = 0;
                        }
                        // Reaching level 3 completes the game, and the loop exits at its next
                        // check.
                        if (level == 3) {
                            completed = true;
                            finished = true;
                        }
                    } catch (Exception _ex) {
                    }
                }
                Runtime.getRuntime().gc();
            }
        }
        // After a win, the player is lowered 1 px every 50 ms to y 114, and then the win screen is
        // shown with the final score.
        if (completed)
            try {
                int py = player.getY();
                if (py < 114) {
                    for (int l = 0; l < 114 - py; l++) {
                        player.setY(player.getY() + 1);
                        try {
                            Thread.sleep(50L);
                            repaint();
                        } catch (Exception _ex) {
                        }
                    }
                }
                midlet.showScreen(new WinScreen(midlet, score));
                return;
            } catch (Exception _ex) {
            }
        // A loss not stopped by endGame shows the game-over frame for five seconds; if submitScore
        // returns false, the splash screen is shown.
        if (finished && !ended ) {
            repaint();

            try {
                Thread.sleep(5000L);
                if (!midlet.submitScore(score))
                	midlet.showSplash();
            } catch (Exception _ex) {
            }
        }
    }

    // pemain terkena jebakan
    private void attack() {
        // Marks this tick as a hit and picks the hurt frame from the held direction: state 5 for
        // left, 6 for right, 4 when no key is held.
        attacking = true;
        if (holdLeft)
            state = 5;
        else if (holdRight)
            state = 6;
        else
            state = 4;
    }

    /**
     * Finds the first board whose top equals the player's feet (y + 8) and whose 21 px span
     * overlaps the player's span from x + 3 to x + 8, and records its index in platformHitIndex.
     * The height must match exactly, which is why falls go in 1 px steps.
     */
    private boolean landedOnPlatform() {
        try {
            for (int i = 0; i < 5; i++) {
                Point point = (Point) platforms.elementAt(i);
                if (player.getY() + 8 == point.getY() && player.getX() + 8 >= point.getX() && player.getX() + 3 <= point.getX() + 21) {
                    platformHitIndex = i;
                    return true;
                }
            }
        } catch (Exception _ex) {
        }
        // A miss or an exception leaves platformHitIndex at -1.
        platformHitIndex = -1;
        return false;
    }

    private void scrollPlatforms() {
        try {
            // Once the top board is above y 2, it is dropped and a new board is added 15 px below
            // the last, so five boards remain; rows stop scrolling at level 3.
            if (((Point) platforms.elementAt(0)).getY() < 2 && level != 3) {
                platforms.removeElementAt(0);
                Point point = (Point) platforms.elementAt(platforms.size() - 1);
                platforms.addElement(new Point(randomInt(75), point.getY() + 15));
                platformTypes.removeElementAt(0);
                // After the first type is dropped, the last two remaining types are checked. If
                // both are 1 or 2, the new board is plain type 0, so a scrolled-in board never
                // makes a third such board in a row; otherwise its type is random from 0 to 6.
                int secondLastType = Integer.parseInt(String.valueOf(platformTypes.elementAt(platformTypes.size() - 2)));
                int lastType = Integer.parseInt(String.valueOf(platformTypes.elementAt(platformTypes.size() - 1)));
                if ((secondLastType == 1 || secondLastType == 2) && (lastType == 1 || lastType == 2))
                    platformTypes.addElement(String.valueOf(0));
                else
                    platformTypes.addElement(String.valueOf(randomInt(7)));
                // Each scrolled row gives 10 points and counts toward floors, life refills and the
                // levelUp flag tested in run.
                score += 10L;
                rowScore++;
                floorsPassed++;
                levelUp = true;
            }
        } catch (Exception _ex) {
        }
    }

    /**
     * Takes the absolute value of a random int modulo ceil; randomInt(75) places boards and
     * randomInt(7) picks types.
     */
    private int randomInt(int ceil) {
        return Math.abs(random.nextInt()) % ceil;
    }

    /**
     * Becoming visible resumes the loop through midlet.active and forces an immediate paint.
     */
    protected void showNotify() {
    	midlet.active = true;
        repaint();
        serviceRepaints();
    }

    /**
     * Hiding pauses the loop by clearing the same flag.
     */
    protected void hideNotify() {
    	midlet.active = false;
    }
    
    /**
     * Stops the loop from outside. With ended set, the game-over wait and score submission are
     * skipped after the loop exits, though a completed game still takes the win path.
     */
    public void endGame() {
    	ended = true;
        finished = true;
        System.gc();
    }

}
