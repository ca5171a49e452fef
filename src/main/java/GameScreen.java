/*
 * Runs one round of a falling-stairs game on a full-screen canvas. reset() lays out the round and
 * starts a thread in run(), which advances the world each tick; paint() and the key callbacks
 * share the same fields from the UI thread. Six boards sit in two parallel Vectors, positions and
 * type numbers stored as Strings, and rise 1 px per tick. When the top board climbs above y 2, it
 * is dropped and a new one is appended 35 px below the last. Gravity pulls the player down until
 * isOnPlatform() finds exact contact, and the board's type then picks its effect. The round ends
 * on a fall below y 208, zero lives, reaching stage 3 (a win), or stop().
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the tick loop in run() can run on its own thread while paint(),
 * keyPressed() and keyReleased() read and write the same fields below.
 */
public class GameScreen extends FullCanvas implements Runnable {

    private StairMIDlet midlet;
    private Random random = new Random();

    private Image buffer;

    private Image topBarImage;
    private Image wallImage;
    private Image lifeImage;
    private Image numberImage;
    private Image playerImage;
    private Image cloudImage;
    private Image gameWordImage;
    private Image coinImage;
    private Image treasureImage;
    /**
     * One strip per board type 0 to 6, indexed directly by the parsed type number.
     */
    private Image[] boardImages = new Image[7];

    private int screenWidth;
    private int screenHeight;

    /**
     * Grows by 10 for each scrolled board and by 2 for each coin pickup on a type 6 board.
     */
    private long score = 0;
    /**
     * Counts ticks after the countdown; tests on tickCount % 4 and % 8 pace the animation, the
     * board effects and life loss.
     */
    private long tickCount = 0;
    private int lives = 3;
    /**
     * Number of boards scrolled off the top; it drives the on-screen counter, the speed-ups and
     * the stage changes.
     */
    private int steps = 1;
    /**
     * Goes 2, 1, 0 during the start delay; while it is positive, paint() shows a frame of
     * gameWordImage and movement stays locked.
     */
    private int countdown = 2;
    /**
     * Milliseconds slept per tick, so a smaller value makes the game faster; run() lowers it by 1
     * at each speed-up point.
     */
    private int frameDelay = 60;

    /**
     * Pose index 0 to 7 read by drawPlayer(): 0 idle, 1 walking left, 2 walking right, 3 bounced,
     * 4 to 6 trapped with no key, left or right held, and 7 collecting a coin.
     */
    private int playerState = 0;
    private int animFrame = 0;
    /**
     * Flips every 8 ticks and picks the frame of type 3 and 4 boards.
     */
    private int blinkFlag = 0;
    /**
     * Steps 1, 2, 0 on 8-tick boundaries after a type 5 board bumps the player, and picks that
     * board's frame.
     */
    private int bumpTimer = 0;
    /**
     * Set to 1 by standing on a type 2 board; on the next 8-tick boundary the player is pushed
     * down and the flag clears.
     */
    private int hitFlag = 0;
    /**
     * Ranges from 0 to 3; each step shifts the wall graphics, and 3 ends the round as a win.
     */
    private int stage = 0;
    /**
     * 0 when idle, otherwise 1, 2, 3 and back to 0, one step per tick; the coin is drawn 8 px
     * higher at each step.
     */
    private int coinTimer = 0;
    /**
     * Index of the board found by the last contact test, or -1 after an effect ends; board
     * animations draw only on this index.
     */
    private int hitIndex = -1;
    /**
     * Counts scrolls; at 5 it is zeroed and a life is restored if fewer than 3 remain.
     */
    private int platformCounter = 0;

    private boolean won = false;
    private boolean quitting = false;
    private boolean gameOver = false;
    private boolean unusedFlag = false;
    /**
     * Stays true until the countdown finishes; moveLeft() and moveRight() do nothing while it is
     * set.
     */
    private boolean cannotMove = true;
    private boolean leftHeld = false;
    private boolean rightHeld = false;
    /**
     * Set by hitTrap() and cleared at the start of each tick.
     */
    private boolean trapped = false;
    /**
     * Set by scrollPlatforms() when a board is recycled this tick; the speed-up test needs it so
     * one step count is not counted on several ticks.
     */
    private boolean scrolled = false;

    private Thread gameThread;
    private Coordinate player = new Coordinate(0, 0);
    /**
     * Index 0 is the topmost board, and index i here and in platformTypes describes the same
     * board.
     */
    private Vector platforms = new Vector();
    /**
     * Types are kept as decimal Strings and parsed back with Integer.parseInt wherever they are
     * read.
     */
    private Vector platformTypes = new Vector();

    /**
     * Loads every image and adds six placeholder boards that reset() later places. An exception
     * during loading leaves the later images null and skips the board fill, because both steps
     * share one try block.
     */
    public GameScreen(StairMIDlet midlet) {
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            topBarImage = Image.createImage("/img/ui_top.png");
            wallImage = Image.createImage("/img/ui_wall.png");
            lifeImage = Image.createImage("/img/life.png");
            numberImage = Image.createImage("/img/num.png");
            playerImage = Image.createImage("/img/player.png");
            cloudImage = Image.createImage("/img/cloud.png");
            gameWordImage = Image.createImage("/img/gameword.png");
            coinImage = Image.createImage("/img/coin.png");
            treasureImage = Image.createImage("/img/treasure.png");
            for (int i = 0; i < 7; i++) {
                boardImages[i] = Image.createImage("/img/board" + i + ".png");
            }
            for (int i = 0; i < 6; i++) {
                platforms.addElement(new Coordinate(0, 0));
                // Placeholder types only; reset() overwrites all six.
                platformTypes.addElement(String.valueOf(randomInt(6)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restores every round variable, places the six boards and the player, then starts a new tick
     * thread; a round needs this call before it can play.
     */
    public void reset(int difficulty) {
        quitting = false;
        gameOver = false;
        won = false;
        cannotMove = true;
        trapped = false;
        rightHeld = false;
        leftHeld = false;
        scrolled = false;
        lives = 3;
        steps = 0;
        score = 0L;
        tickCount = 0L;
        countdown = 2;
        frameDelay = 50;
        animFrame = 0;
        blinkFlag = 0;
        hitFlag = 0;
        bumpTimer = 0;
        coinTimer = 0;
        stage = 0;
        playerState = 0;
        // Difficulty 1 keeps 50 ms per tick, 2 gives 40 and 3 gives 30.
        frameDelay -= (difficulty - 1) * 10;
        playerState = 0;
        int i = 0;
        try {
            while (i < 6) {
                ((Coordinate) platforms.elementAt(i)).setPosition(randomInt(116), 10 + 35 * i);
                // the player starts on board 4, which is always a plain one
                if (i == 4) {
                    platformTypes.setElementAt(String.valueOf(0), i);
                } else {
                    // Other boards may be any of the seven types, traps included.
                    platformTypes.setElementAt(String.valueOf(randomInt(7)), i);
                }
                i++;
            }
            Coordinate first = (Coordinate) platforms.elementAt(4);
            // Board 4 sits at y 150, so the player goes to y 129 and the feet (y + 21) meet the
            // board top exactly, which is the equality isOnPlatform() tests.
            player.setX(first.getX() + 9);
            player.setY(first.getY() - 21);
        } catch (Exception e) {
        }
        // Each call creates a fresh thread; run() ends when its loop sees gameOver.
        startThread();
    }

    public void startThread() {
        gameThread = null;
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Draws walls, boards, player, top bar with lives, score and the step counter, then the
     * countdown or game-over overlay. The clip is reset between groups because each helper leaves
     * it narrowed to its last sprite.
     */
    public void paint(Graphics g) {
        Graphics screen = g;
        // With no off-screen image, everything is drawn straight to g.
        if (buffer != null) {
            screen = buffer.getGraphics();
        }
        screen.setClip(0, 0, screenWidth, screenHeight);
        screen.setFont(StairMIDlet.defaultFont);
        drawWalls(screen);
        drawPlatforms(screen);
        drawPlayer(screen);
        screen.setClip(0, 0, screenWidth, screenHeight);
        screen.drawImage(topBarImage, 0, 0, 0);
        // Life icons sit 12 px apart: x 55, 67 and 79 for three lives.
        for (int i = 0; i < lives; i++) {
            screen.drawImage(lifeImage, 55 + i * 12, 3, 0);
        }
        drawScore(screen);
        screen.setClip(0, 0, screenWidth, screenHeight);
        drawStage(screen);
        if (countdown > 0) {
            screen.setColor(255, 255, 255);
            // gameWordImage holds 71 px frames side by side: countdown 2 shows the first (offset
            // 0), countdown 1 the second (offset -71), and game over the third (offset -142).
            screen.setClip(screenWidth / 2 - 35, screenHeight / 2 - 17, 71, 34);
            switch (countdown) {
                case 1:
                    screen.drawImage(gameWordImage, screenWidth / 2 - 35 - 71, screenHeight / 2 - 17, 0);
                    break;
                case 2:
                    screen.drawImage(gameWordImage, screenWidth / 2 - 35, screenHeight / 2 - 17, 0);
                    break;
            }
        }
        // Stage 3 is the win, so the game-over frame is not shown then.
        if (gameOver && stage != 3) {
            screen.setColor(255, 255, 255);
            screen.setClip(screenWidth / 2 - 35, screenHeight / 2 - 17, 71, 34);
            screen.drawImage(gameWordImage, screenWidth / 2 - 35 - 142, screenHeight / 2 - 17, 0);
        }
        // Copies the off-screen image only when drawing went there.
        if (screen != g) {
            g.drawImage(buffer, 0, 0, 0);
        }
    }

    /**
     * Fills nine 25 px bands with the wall image at x 0 and x 88. The image is placed 50 px higher
     * per stage, so each band shows the same 25 px slice taken from row 50 × stage; stage 1 shows
     * rows 50 to 74. Stage 3 keeps the stage 2 slice and adds the treasure at y 189.
     */
    private void drawWalls(Graphics g) {
        for (int i = 0; i < 9; i++) {
            if (stage < 3) {
                g.setClip(0, i * 25, 176, 25);
                g.drawImage(wallImage, 0, i * 25 - 50 * stage, 0);
                g.drawImage(wallImage, 88, i * 25 - 50 * stage, 0);
            } else if (stage == 3) {
                g.setClip(0, i * 25, 176, 25);
                g.drawImage(wallImage, 0, i * 25 - 50 * (stage - 1), 0);
                g.drawImage(wallImage, 88, i * 25 - 50 * (stage - 1), 0);
                g.drawImage(treasureImage, 0, 189, 0);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * For each board, the clip is set to its 50 × 8 box and the image is shifted left by 50 px per
     * frame: offset 0 is the first frame, -50 the second, -100 the third.
     */
    private void drawPlatforms(Graphics g) {
        try {
            for (int i = 0; i < 6; i++) {
                Coordinate position = (Coordinate) platforms.elementAt(i);
                int type = Integer.parseInt(String.valueOf(platformTypes.elementAt(i)));
                // each board image is a strip of 50 px wide frames
                g.setClip(position.getX(), position.getY(), 50, 8);
                switch (type) {
                    case 0:
                        g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                        break;
                    case 1:
                        g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                        break;
                    case 2:
                        // A type 2 board shows its second frame while hitFlag is set and it is the
                        // touched board.
                        if (hitFlag != 0 && hitIndex == i) {
                            if (hitIndex == i) {
                                g.drawImage(boardImages[type], position.getX() - 50, position.getY(), 0);
                            }
                            break;
                        } else {
                            g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                            break;
                        }
                    case 3:
                        // Conveyor-type boards 3 and 4 alternate two frames as blinkFlag flips
                        // every 8 ticks.
                        if (blinkFlag == 0) {
                            g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                        } else {
                            g.drawImage(boardImages[type], position.getX() - 50, position.getY(), 0);
                        }
                        break;
                    case 4:
                        if (blinkFlag == 0) {
                            g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                        } else {
                            g.drawImage(boardImages[type], position.getX() - 50, position.getY(), 0);
                        }
                        break;
                    case 5:
                        // The touched type 5 board shows frame 2 while bumpTimer is 1 and frame 3
                        // while it is 2, then returns to frame 1.
                        if (bumpTimer != 0 && hitIndex == i) {
                            if (bumpTimer == 1 && hitIndex == i) {
                                g.drawImage(boardImages[type], position.getX() - 50, position.getY(), 0);
                            } else if (bumpTimer == 2 && hitIndex == i) {
                                g.drawImage(boardImages[type], position.getX() - 100, position.getY(), 0);
                            }
                            break;
                        } else {
                            g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                            break;
                        }
                    case 6:
                        g.drawImage(boardImages[type], position.getX(), position.getY(), 0);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Frame k of the player strip appears by drawing at px - 17k: states 1 to 3 use frames 1–2,
     * 3–4 and 5–6 by animFrame, and states 4 to 6 use frames 7 to 9. State 7 reuses the walking
     * frames according to the held key. States above 2 add a speech cloud, and a running coinTimer
     * adds a rising coin.
     */
    private void drawPlayer(Graphics g) {
        int px = player.getX();
        int py = player.getY();
        // the player image is a strip of 17 px wide frames
        g.setClip(px, py, 17, 21);
        switch (playerState) {
            case 0:
                g.drawImage(playerImage, px, py, 0);
                break;
            case 1:
                if (animFrame == 0) {
                    g.drawImage(playerImage, px - 17, py, 0);
                } else {
                    g.drawImage(playerImage, px - 34, py, 0);
                }
                break;
            case 2:
                if (animFrame == 0) {
                    g.drawImage(playerImage, px - 51, py, 0);
                } else {
                    g.drawImage(playerImage, px - 68, py, 0);
                }
                break;
            case 3:
                if (animFrame == 0) {
                    g.drawImage(playerImage, px - 85, py, 0);
                } else {
                    g.drawImage(playerImage, px - 102, py, 0);
                }
                break;
            case 4:
                g.drawImage(playerImage, px - 119, py, 0);
                break;
            case 5:
                g.drawImage(playerImage, px - 136, py, 0);
                break;
            case 6:
                g.drawImage(playerImage, px - 153, py, 0);
                break;
            case 7:
                if (leftHeld) {
                    if (animFrame == 0) {
                        g.drawImage(playerImage, px - 17, py, 0);
                    } else {
                        g.drawImage(playerImage, px - 34, py, 0);
                    }
                } else if (rightHeld) {
                    if (animFrame == 0) {
                        g.drawImage(playerImage, px - 51, py, 0);
                    } else {
                        g.drawImage(playerImage, px - 68, py, 0);
                    }
                } else {
                    g.drawImage(playerImage, px, py, 0);
                }
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        if (playerState > 2) {
            // The cloud opens to the right when the sprite's centre (px + 7) is left of
            // mid-screen, otherwise to the left.
            if (px + 7 < screenWidth / 2) {
                g.setClip(px + 10, py - 22, 22, 22);
                // The clip starts at px + 10 while the image starts 22 px earlier, so the
                // right-hand cloud uses the strip's second 22 px frame; the left-hand one uses the
                // first.
                g.drawImage(cloudImage, px + 10 - 22, py - 22, 0);
                drawEffect(g, px + 23, py - 22, playerState);
            } else {
                g.setClip(px - 14, py - 22, 22, 22);
                g.drawImage(cloudImage, px - 14, py - 22, 0);
                drawEffect(g, px, py - 22, playerState);
            }
        }
        if (coinTimer > 0) {
            // The coin rises 8 px per timer step, from py - 8 at step 1 to py - 24 at step 3, and
            // alternates two 11 px frames with animFrame.
            g.setClip(px + 3, py - coinTimer * 8, 11, 11);
            if (animFrame == 0) {
                g.drawImage(coinImage, px + 3, py - coinTimer * 8, 0);
            } else {
                g.drawImage(coinImage, px + 3 - 11, py - coinTimer * 8, 0);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Resets the clip to the whole screen first so the text is not cut to the cloud's 22 px box.
     */
    private void drawEffect(Graphics g, int x, int y, int state) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        switch (state) {
            case 3:
                g.drawString("OH", x, y, Graphics.HCENTER | Graphics.TOP);
                break;
            case 4:
            case 5:
            case 6:
                g.drawString("AH", x, y, Graphics.HCENTER | Graphics.TOP);
                break;
            case 7:
                g.drawString("$$", x, y, Graphics.HCENTER | Graphics.TOP);
                break;
        }
    }

    /**
     * Shows difficulty × 300 minus steps as three digits, the lowest at x 22 and each next one 6
     * px left. For difficulty 1 and 7 steps, 293 draws 3, 9 and 2 at x 22, 16 and 10.
     */
    private void drawStage(Graphics g) {
        int counter = DifficultyCanvas.difficulty * 100 * 3 - steps;
        for (int i = 0; i < 3; i++) {
            int digit = counter % 10;
            g.setClip(22 - 6 * i, 2, 5, 7);
            // Digit d is exposed through the 5 px clip by shifting the numeral strip left by 5 ×
            // d.
            g.drawImage(numberImage, 22 - 6 * i - 5 * digit, 2, 0);
            counter /= 10;
        }
    }

    /**
     * Draws the six lowest digits of the score right-aligned to x 167 with leading zeros, so 1230
     * shows as 001230.
     */
    private void drawScore(Graphics g) {
        long tempScore = score;
        for (int i = 0; i < 6; i++) {
            int digit = (int) tempScore % 10;
            g.setClip(167 - 6 * i, 2, 5, 7);
            g.drawImage(numberImage, 167 - 6 * i - 5 * digit, 2, 0);
            tempScore /= 10;
        }
    }

    /**
     * Number keys 4 and 6 are tested before the game-action mapping, so either pair of keys works.
     * Key handlers only set the held flags; the movement itself happens in run().
     */
    public void keyPressed(int key) {
        // Both soft keys open the menu.
        switch (key) {
            case FullCanvas.KEY_SOFTKEY2:
                midlet.setGameScreen(this);
                midlet.showMenu(false);
                return;
            case FullCanvas.KEY_SOFTKEY1:
                midlet.setGameScreen(this);
                midlet.showMenu(false);
                return;
            case Canvas.KEY_NUM4:
                leftHeld = true;
                return;
            case Canvas.KEY_NUM6:
                rightHeld = true;
                return;
            default:
                switch (getGameAction(key)) {
                    case Canvas.LEFT:
                        leftHeld = true;
                        return;
                    case Canvas.RIGHT:
                        rightHeld = true;
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Mirrors keyPressed() so a direction stays active only while its key is down.
     */
    public void keyReleased(int key) {
        switch (key) {
            case Canvas.KEY_NUM4:
                leftHeld = false;
                return;
            case Canvas.KEY_NUM6:
                rightHeld = false;
                return;
            default:
                switch (getGameAction(key)) {
                    case Canvas.LEFT:
                        leftHeld = false;
                        return;
                    case Canvas.RIGHT:
                        rightHeld = false;
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * A step that would pass x 0 is dropped whole, so from x 2 a 3 px step leaves the player at 2.
     */
    private void moveLeft(int distance) {
        if (!cannotMove && player.getX() - distance >= 0) {
            player.setX(player.getX() - distance);
        }
    }

    /**
     * The right bound 159 keeps the 17 px sprite inside 176 px; from x 158 a 3 px step is dropped.
     */
    private void moveRight(int distance) {
        if (!cannotMove && player.getX() + distance <= 159) {
            player.setX(player.getX() + distance);
        }
    }

    /**
     * While the midlet is active, the first pass runs the two-second countdown and later passes
     * each run one tick. After the loop a win plays its ending; a game over not caused by stop()
     * waits and then submits the score.
     */
    public void run() {
        while (!gameOver) {
            if (midlet.active) {
                // Runs once per round: two repaints a second apart, after which countdown is 0 and
                // movement is unlocked.
                if (countdown > 0) {
                    try {
                        repaint();
                        Thread.sleep(1000L);
                        countdown--;
                        repaint();
                        Thread.sleep(1000L);
                        countdown--;
                        cannotMove = false;
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // With both keys held, the moves cancel and the right-walking pose wins
                        // because it is set last.
                        if (leftHeld) {
                            playerState = 1;
                            moveLeft(3);
                        }
                        if (rightHeld) {
                            playerState = 2;
                            moveRight(3);
                        }
                        repaint();
                        Thread.sleep(frameDelay);
                        tickCount++;
                        scrolled = false;
                        trapped = false;
                        // At stage 3 the world stops rising, so boards and player keep their
                        // places for the ending.
                        if (stage != 3) {
                            try {
                                for (int i = 0; i < 6; i++) {
                                    Coordinate point = (Coordinate) platforms.elementAt(i);
                                    point.setY(point.getY() - 1);
                                }
                            } catch (Exception e2) {
                            }
                            // The player rises with the boards, so standing keeps the exact
                            // feet-on-top contact.
                            player.setY(player.getY() - 1);
                        }
                        if (tickCount % 8 == 0) {
                            if (blinkFlag == 0) {
                                blinkFlag = 1;
                            } else {
                                blinkFlag = 0;
                            }
                            if (hitFlag == 1) {
                                StairMIDlet.sound.playJump();
                                // Moving 3 px down breaks the exact contact, so the player drops
                                // through the type 2 board.
                                player.setY(player.getY() + 3);
                                hitIndex = -1;
                                hitFlag = 0;
                            }
                            if (bumpTimer == 1) {
                                bumpTimer = 2;
                            } else if (bumpTimer == 2) {
                                hitIndex = -1;
                                bumpTimer = 0;
                            }
                        }
                        // Every 4 ticks the pose returns to idle, so a bounce, trap or coin pose
                        // lasts at most until the next multiple of 4.
                        if (tickCount % 4 == 0) {
                            playerState = 0;
                            if (animFrame == 0) {
                                animFrame = 1;
                            } else {
                                animFrame = 0;
                            }
                        }
                        // The coin sound plays only on the first step of the pickup animation.
                        if (coinTimer == 1) {
                            StairMIDlet.sound.playGold();
                            coinTimer = 2;
                        } else if (coinTimer == 2) {
                            coinTimer = 3;
                        } else if (coinTimer == 3) {
                            coinTimer = 0;
                        }
                        for (int i2 = 0; i2 < 6; i2++) {
                            // Gravity runs up to six 1 px steps per tick and tests contact before
                            // each one. Near the top (y under 24), contact calls hitTrap() and then
                            // pushes the player 1 px down, which breaks the exact contact, so the
                            // player cannot ride a board into the top bar.
                            if (!isOnPlatform()) {
                                player.setY(player.getY() + 1);
                            } else if (player.getY() < 24) {
                                hitTrap();
                                player.setY(player.getY() + 1);
                            } else {
                                try {
                                    // hitIndex was just set by isOnPlatform(). Type 0, and any
                                    // type without a case, has no effect.
                                    switch (Integer.parseInt(String.valueOf(platformTypes.elementAt(hitIndex)))) {
                                        case 1:
                                            hitTrap();
                                            break;
                                        case 2:
                                            playerState = 3;
                                            hitFlag = 1;
                                            break;
                                        case 3:
                                            moveLeft(1);
                                            break;
                                        case 4:
                                            moveRight(1);
                                            break;
                                        case 5:
                                            StairMIDlet.sound.playTick();
                                            playerState = 3;
                                            // A type 5 board lifts the player 16 px but not above
                                            // y 24, so from y 35 the player goes to 24.
                                            if (player.getY() - 16 > 24) {
                                                player.setY(player.getY() - 16);
                                            } else {
                                                player.setY(24);
                                            }
                                            bumpTimer = 1;
                                            break;
                                        case 6:
                                            playerState = 7;
                                            // The guard adds points once per coin animation;
                                            // standing on a type 6 board advances the timer 1, 2,
                                            // 3, 0 one step per tick before this test, so 2 points
                                            // come every third tick.
                                            if (coinTimer == 0) {
                                                coinTimer = 1;
                                                score += 2;
                                            }
                                            break;
                                    }
                                    // Leaves the six-step gravity loop once a board effect has
                                    // been applied.
                                    break;
                                } catch (Exception e3) {
                                }
                            }
                        }
                        scrollPlatforms();
                        // Speeds up by 1 ms when the step count is a multiple of difficulty × 10
                        // on a scrolling tick, so difficulty 2 speeds up at steps 20, 40 and so
                        // on. A multiple of difficulty × 100, such as 200, also raises the stage.
                        if (score != 0 && steps % (DifficultyCanvas.difficulty * 10) == 0 && scrolled) {
                            frameDelay--;
                            if (score != 0 && steps % (DifficultyCanvas.difficulty * 100) == 0 && scrolled && stage < 3) {
                                stage++;
                            }
                        }
                        // Five scrolls restore one life, up to the maximum of 3.
                        if (platformCounter == 5) {
                            platformCounter = 0;
                            if (lives < 3) {
                                lives++;
                            }
                        }
                        // trapped is cleared every tick and set only by hitTrap(), so a life is
                        // lost only when such a contact happens on a tick divisible by 8.
                        if (trapped && tickCount % 8 == 0) {
                            StairMIDlet.sound.playHit();
                            lives--;
                        }
                        // Reads as (below y 208 and not stage 3) or no lives left; either case
                        // zeroes lives and ends the loop.
                        if (player.getY() > 208 && stage != 3 || lives == 0) {
                            leftHeld = false;
                            rightHeld = false;
                            gameOver = true;
                            lives = 0;
                        }
                        // Reaching stage 3 ends the loop as a win.
                        if (stage == 3) {
                            won = true;
                            gameOver = true;
                        }
                    } catch (Exception e4) {
                    }
                }
            }
        }
        // Walks the player down 1 px every 50 ms until y 191, then opens WinCanvas with the score.
        if (won) {
            try {
                int py = player.getY();
                if (py < 191) {
                    for (int i3 = 0; i3 < 191 - py; i3++) {
                        player.setY(player.getY() + 1);
                        try {
                            Thread.sleep(50L);
                            repaint();
                        } catch (Exception e5) {
                        }
                    }
                }
                midlet.showScreen(new WinCanvas(midlet, score));
                return;
            } catch (Exception e6) {
            }
        }
        // stop() sets quitting, which skips this step. Otherwise the game-over frame shows for 5
        // seconds, and the splash screen follows if submitScore() returns false.
        if (gameOver && !quitting) {
            repaint();
            try {
                Thread.sleep(5000L);
                if (!midlet.submitScore(score)) {
                    midlet.showSplash();
                }
            } catch (Exception e7) {
            }
        }
    }

    /**
     * Besides setting the pose, this sets trapped, which the run loop turns into a lost life on
     * ticks divisible by 8.
     */
    private void hitTrap() {
        trapped = true;
        if (leftHeld) {
            playerState = 5;
        } else if (rightHeld) {
            playerState = 6;
        } else {
            playerState = 4;
        }
    }

    /**
     * Returns false when no board matches; an exception while scanning also yields false.
     */
    private boolean isOnPlatform() {
        try {
            for (int i = 0; i < 6; i++) {
                Coordinate positions = (Coordinate) platforms.elementAt(i);
                // Contact needs the feet (y + 21, the sprite height) exactly on the board top plus
                // an x overlap. For a board at x 40, the player counts from x 22 to 86. Sets
                // hitIndex to the first matching board, and the board effects and animations
                // read it.
                if (player.getY() + 21 == positions.getY() && player.getX() + 18 >= positions.getX() && player.getX() + 4 <= positions.getX() + 50) {
                    hitIndex = i;
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Runs only when the top board is above y 2 and the stage is not 3. It removes that board and
     * appends one 35 px below the last, so a last board at y 176 gets a new one at y 211. Then it
     * counts the step, adds 10 points and sets scrolled.
     */
    private void scrollPlatforms() {
        try {
            if (((Coordinate) platforms.elementAt(0)).getY() >= 2 || stage == 3) {
                return;
            }
            platforms.removeElementAt(0);
            Coordinate positions = (Coordinate) platforms.elementAt(platforms.size() - 1);
            platforms.addElement(new Coordinate(randomInt(116), positions.getY() + 35));
            platformTypes.removeElementAt(0);
            // After the removal, five types remain, and these are the last two of them, the two
            // boards just above the new one.
            int secondLastType = Integer.parseInt(String.valueOf(platformTypes.elementAt(platformTypes.size() - 2)));
            int lastType = Integer.parseInt(String.valueOf(platformTypes.elementAt(platformTypes.size() - 1)));
            // after two boards of type 1 or 2 in a row, a plain board follows
            if ((secondLastType == 1 || secondLastType == 2) && (lastType == 1 || lastType == 2)) {
                platformTypes.addElement(String.valueOf(0));
            } else {
                platformTypes.addElement(String.valueOf(randomInt(7)));
            }
            score += 10;
            platformCounter++;
            steps++;
            scrolled = true;
        } catch (Exception e) {
        }
    }

    private int randomInt(int bound) {
        // Returns a value from 0 to bound - 1; randomInt(116) gives an x from 0 to 115.
        return Math.abs(random.nextInt()) % bound;
    }

    /**
     * Marks the midlet active so run() resumes ticking, and forces an immediate repaint with
     * serviceRepaints().
     */
    protected void showNotify() {
        midlet.active = true;
        repaint();
        serviceRepaints();
    }

    /**
     * While the canvas is hidden, run() skips all tick and countdown work.
     */
    protected void hideNotify() {
        midlet.active = false;
    }

    /**
     * Sets gameOver so the tick loop ends, and quitting so run() skips the game-over wait and
     * score submission.
     */
    public void stop() {
        quitting = true;
        gameOver = true;
        System.gc();
    }
}
