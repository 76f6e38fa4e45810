/*
 * Runs one race of a 3D driving game: the model and image load methods fill the scene and each
 * draws one more character of a progress text, reset and resetStage prepare a stage, and update
 * advances and draws one frame. update calls its steps in a fixed order: updateTime derives
 * frameDelta, applyInput repeats the stored key action, updateJumpState and the animation advance,
 * updateSpeed sets the forward step, updateMove swings the camera heading, updateCollisions reacts
 * to road blocks, and drawWorld integrates the car and renders; updateGame, drawHud and
 * drawLapWarning then draw the 2D layers. The car moves by carSteer rotated by camMatrix, while
 * the camera sits at carDir rotated by camRotation away from the car, so headings pass through
 * trackPos and setTrackPos. onKey acts on a key at once and stores it for applyInput. dispose
 * frees everything and nulls fields that reset and resetStage rely on.
 */
import com.welvelor.nf3d.GroupNode;
import com.welvelor.nf3d.AnimationController;
import com.welvelor.nf3d.ImageObject;
import com.welvelor.nf3d.Matrix4;
import com.welvelor.nf3d.Vector3;
import com.welvelor.nf3d.Quaternion;
import com.welvelor.nf3d.TransformNode;
import com.welvelor.nf3d.FixedMath;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Transform;

class RaceScene {

	// all positions, speeds and times are 16.16 fixed-point values
	public static final int ACCEL_STEP = FixedMath.intToFixed(4);

	/**
	 * Speed cap shared by speedUp, setSpeed, updateSpeed and drawSpeedGauge; 60.0 is 3932160 raw.
	 */
	public static final int MAX_SPEED = FixedMath.intToFixed(60);

	public static final int BRAKE_STEP = FixedMath.intToFixed(10);

	/**
	 * Deceleration per 1.0 of frame time: updateSpeed subtracts DRAG times frameDelta from speed,
	 * and computeSpeedStep uses it as the acceleration term of each frame's distance.
	 */
	public static final int DRAG = -FixedMath.intToFixed(1);

	/**
	 * Indexed by Wall.kind in bindStageObjects; entry 12 is the same node as entry 6, assigned at
	 * the end of loadHouseModels.
	 */
	public GroupNode[] houseModels = new GroupNode[13];

	public GroupNode boyModel;

	public GroupNode girlModel;

	/**
	 * Animation controller of the chosen character, set by selectCarModel; it stays null if the
	 * model or its animation is missing, so every use checks it first.
	 */
	public AnimationController player;

	public TransformNode sceneTransform = new TransformNode();

	/**
	 * Camera offset from the car before rotation: drawWorld rotates it by camDir into camVel and
	 * adds that to carPos. zoomIn and zoomOut scale it.
	 */
	public Vector3 carDir = new Vector3();

	public Vector3 camPos = new Vector3();

	/**
	 * Camera heading, rebuilt from a heading value in setTrackPos; it orients both the camera
	 * offset (through camDir) and the view transform in drawWorld.
	 */
	public Quaternion camRotation = new Quaternion();

	public Matrix4 camDir = new Matrix4();

	public Matrix4 viewMatrix = new Matrix4();

	public Matrix4 viewRotation = new Matrix4();

	/**
	 * World position of the car; the race is judged once z drops below finishZ, so driving forward
	 * lowers z.
	 */
	public Vector3 carPos = new Vector3();

	/**
	 * Per-frame step in the car's own frame; only z is set, negative for forward, and drawWorld
	 * rotates it by camMatrix into carVel.
	 */
	public Vector3 carSteer = new Vector3();

	/**
	 * Car heading rotation built from trackPos by turnLeft and turnRight; startJump and
	 * startJumpSide reset it to identity together with trackPos 0.
	 */
	public Matrix4 camMatrix = new Matrix4();

	/**
	 * Car heading in raw fixed units from 0 up to, but not including, 23592960.
	 */
	public int trackPos = 0;

	public Matrix4 carMatrix = new Matrix4();

	public Matrix4 carRotMatrix = new Matrix4();

	public Transform carTransform = new Transform();

	/**
	 * Last world-space step of the car, written by drawWorld and also by crash, accelerate and
	 * brake; updateCollisions probes one step ahead with it.
	 */
	public Vector3 carVel = new Vector3(0, 0, 0);

	/**
	 * Rotated camera offset; drawWorld places the camera at carPos plus this vector.
	 */
	public Vector3 camVel = new Vector3(0, 0, 0);

	/**
	 * Stage being raced, one of road0 to road3 as chosen by loadStageModel.
	 */
	public FrameHeader road = null;

	/**
	 * Index into road.layers of the block holding the z passed to drawRoadBlocks (drawWorld passes
	 * carPos); roadBlockAt and itemAt search only this block.
	 */
	public int roadIndex;

	/**
	 * Zoom steps taken, kept between -2 and 2 by zoomIn and zoomOut.
	 */
	public byte zoomLevel = 0;

	/**
	 * -1 marks that no frame has been timed yet; updateTime then measures a zero delta and
	 * replaces it with 250 ms.
	 */
	public int lastFrameMillis = -1;

	public ImageObject skyImage = null;

	public ImageObject sky2Image = null;

	Image gameOverImage;

	Image stageClearImage;

	/**
	 * Horizontal background crop offset, moved by -1 px per 1.0 of heading in setTrackPos.
	 */
	int cropX;

	/**
	 * Extra background crop height, changed by 10 px per zoom step.
	 */
	int cropY;

	Image speedRectImage;

	/**
	 * Speed bar images for five speed bands, chosen in drawSpeedGauge.
	 */
	Image[] speedImages = new Image[5];

	/**
	 * Fixed-point speed; setSpeed, speedUp and speedDown keep it between 0 and MAX_SPEED.
	 */
	public int speed;

	int boostAmount;

	Image handImage;

	/**
	 * Race phase read by updateGame, updateMove, updateSpeed and onKey; resetStage starts it at 1.
	 */
	public int phase;

	/**
	 * Gates accelerate, brake, turns and hops. Crashes, jumps, clearStage and failRace clear it;
	 * updateJumpState, the end of the countdown and a zero-length frame in phase 0 set it again.
	 */
	boolean running;

	/**
	 * Z beyond which the race ends; it is also the z written into startMatrix for the finish line.
	 */
	int finishZ;

	/**
	 * Z the car starts at; drawProgressGauge measures progress from it.
	 */
	int startZ;

	/**
	 * Defaults restored into moveDuration (10.0) and moveSpeed (25.0) by reset and resetStage.
	 */
	int defaultDuration = FixedMath.intToFixed(10);

	int defaultMoveSpeed = FixedMath.intToFixed(25);

	/**
	 * Animated heading move run by updateMove: moving while active, movingForward for its
	 * direction, and returning to adopt the end heading as the new base.
	 */
	boolean moving = false;

	boolean movingForward = true;

	boolean returning = false;

	/**
	 * Heading last applied through setTrackPos; updateTrackDelta measures the swing from it to
	 * trackPos.
	 */
	int lastTrackPos = 0;

	/**
	 * Heading the running move starts from; updateMove adds or subtracts moveProgress to it and
	 * wraps the result.
	 */
	int moveStartPos = 0;

	/**
	 * Distance the move has covered so far, clamped at moveDuration.
	 */
	int moveProgress = 0;

	int moveDuration = defaultDuration;

	int moveSpeed = defaultMoveSpeed;

	/**
	 * Resource paths indexed by loadStage's fileIndex; resetStage loads indexes 0 to 3 into road0
	 * to road3.
	 */
	public String[] stageFiles = {"/stage00.map", "/stage01.map",
			"/stage02.map", "/stage03.map"};

	FrameHeader road0;

	FrameHeader road1;

	FrameHeader road2;

	FrameHeader road3;

	public GroupNode shadowModel;

	public GroupNode lineModel;

	public GroupNode roadPompModel;

	public GroupNode roadWowModel;

	public GroupNode roadEverModel;

	public GroupNode roadRainModel;

	public GroupNode timePlusModel;

	public GroupNode timeMinusModel;

	public GroupNode coinPlusModel;

	public GroupNode coinMinusModel;

	int coinsCollected;

	Image itemPlus10Image;

	Image itemPlus5Image;

	Image itemMinus5Image;

	Image itemPlus50Image;

	Image itemPlus30Image;

	Image itemMinus50Image;

	Image itemPlusImage;

	Image itemMinusImage;

	Image item3PlusImage;

	/**
	 * Three popup slots: icon, label and a display time of up to 1.0 in popupTimers; a slot is
	 * free once its timer is 0 or less.
	 */
	Image[] popupIcons = new Image[3];

	Image[] popupLabels = new Image[3];

	int[] popupTimers = {0, 0, 0};

	/**
	 * Remaining display time of the bonus popup drawn with item3PlusImage, set to 1.0 by ramp
	 * jumps and cleared hops.
	 */
	int bonusTimer;

	/**
	 * Counters read by computeScore: 0 plus10, 1 plus5, 2 minus5, 3 plus50, 4 plus30 and 5 minus50
	 * pickups, 6 side ramps, 7 ramp jumps, 8 cleared hops.
	 */
	public int[] itemCounts = new int[9];

	/**
	 * Countdown clock, raised by 0.25 on every drawCountdown call regardless of frame time.
	 */
	int countdownTimer;

	/**
	 * Limit set by setLapTime; a time course fails on reaching it and a point course counts down
	 * from it.
	 */
	int limitMinutes;

	int limitSeconds;

	/**
	 * Clock shown by drawTimer, ticked by advanceTime and changed by addTime.
	 */
	int lapSeconds;

	int lapMinutes;

	/**
	 * Part of a second not yet ticked; advanceTime keeps it below 1.0 after each tick.
	 */
	int lapFraction;

	/**
	 * Hop timer: held at 1.1 for 100 ms after a hop, then lowered by frameDelta each frame while
	 * positive; updateCollisions tests its windows.
	 */
	int jumpTimer;

	/**
	 * 0 for no ramp jump, 1 while climbing the ramp, 2 while falling back to y 0.
	 */
	int jumpActive = 0;

	/**
	 * Distance counted toward the end of a ramp climb at 60.0, starting from the gap passed to
	 * startJump.
	 */
	int jumpDistance;

	Wall lastWall = null;

	/**
	 * 1 while crossing a side ramp, otherwise 0; unlike jumpActive there is no falling stage.
	 */
	int jumpSide = 0;

	/**
	 * Distance counted toward the end of a side ramp at 100.0.
	 */
	int rampDistance;

	Image[] timeDotImages = new Image[2];

	Image[] timeDigitImages = new Image[10];

	Image[] countdownImages = new Image[4];

	/**
	 * Next countdown step, from 3 down to 0; -1 once the countdown is over.
	 */
	int countdownStep;

	Image speedRectFullImage;

	/**
	 * Remaining time for the handState face row; drawHud lowers it by frameDelta.
	 */
	int handTimer;

	/**
	 * Frame time gathered toward the next face frame, which drawHud advances once this passes 0.5.
	 */
	int frameTimer = 0;

	int handFrame = 1;

	int handState;

	boolean handFrameUp = true;

	/**
	 * Face images by row handState and column handFrame; row 0 comes from the blank files, row 1
	 * from smile and row 2 from fire.
	 */
	Image[][] boyFrames = new Image[3][3];

	Image[][] girlFrames = new Image[3][3];

	/**
	 * Block of the last pushback crash; while set, its drawOverride is true and every hit on kinds
	 * 4, 5 and 6 is ignored.
	 */
	Wall slideBlock;

	/**
	 * Time left on slideBlock, starting at 7.0 and lowered by frameDelta.
	 */
	int slideTimer;

	/**
	 * carDir y saved by startHop for later restoring; 0 means nothing is saved.
	 */
	int savedSteer;

	int spinCount;

	int[] sideSpeeds = {262144, 524288, 655360, 524288, 262144

	};

	boolean hopping = false;

	boolean hopCleared = false;

	int pendingAction;

	int actionStartMillis;

	/**
	 * Block found one step ahead by the last updateCollisions call, or null.
	 */
	Wall hitWall;

	/**
	 * Digits of lapSeconds computed by drawTimer and read by drawLapWarning in the same frame.
	 */
	int tensSeconds;

	int unitSeconds;

	int bestMinutesAdj;

	int bestTensAdj;

	/**
	 * Scratch vector for the probe point in brake.
	 */
	Vector3 tmpPos = new Vector3();

	/**
	 * Last value from computeScore, never negative.
	 */
	int score;

	Image uiImage;

	Vector3 shadowPos = new Vector3();

	Vector3 shadowScale = new Vector3();

	public Matrix4 shadowMatrix = new Matrix4();

	public Matrix4 shadowRot = new Matrix4();

	public Matrix4 spareMatrix1 = new Matrix4();

	public Matrix4 spareMatrix2 = new Matrix4();

	public Transform shadowTransform = new Transform();

	Quaternion spareQuat = new Quaternion();

	/**
	 * Animation clock passed to player.update; it gains 250 per frame regardless of real time and
	 * is reset to 0 if it wraps negative.
	 */
	int animTime = 0;

	/**
	 * Milliseconds since TextUtil.startTime; updateTime only lets it grow.
	 */
	int elapsedMillis;

	/**
	 * Frame time in fixed units, about milliseconds divided by 1000, with the millisecond count
	 * capped at 300 before conversion.
	 */
	int frameDelta;

	/**
	 * Transform of the finish line model drawn on the last road block.
	 */
	Matrix4 startMatrix = new Matrix4();

	Transform startTransform = new Transform();

	Image gaugeImage;

	Image inlineImage;

	/**
	 * startZ minus finishZ, the full distance used by drawProgressGauge.
	 */
	int trackLength;

	/**
	 * Shared game state taken from GameCanvas.instance in reset.
	 */
	public GameState gameState;

	public LocaleStrings strings;

	public RaceScene() {}

	/**
	 * Clears per-session references and counters and takes gameState and strings from
	 * GameCanvas.instance, so it must run before resetStage, which reads gameState. road0 to road3
	 * are nulled here, and resetStage reloads them only while gameState.stagesLoaded is false.
	 */
	public void reset() {
		slideBlock = null;
		road = null;
		road0 = null;
		road1 = null;
		road2 = null;
		road3 = null;
		for (int i = 0; i < 4; i++) {
			countdownImages[i] = null;
		}
		finishZ = 0;
		speed = 0;
		boostAmount = 0;
		moving = false;
		movingForward = true;
		returning = false;
		lastTrackPos = 0;
		moveStartPos = 0;
		moveProgress = 0;
		moveDuration = defaultDuration;
		moveSpeed = defaultMoveSpeed;
		coinsCollected = 0;
		item3PlusImage = null;
		itemMinusImage = null;
		itemPlusImage = null;
		itemMinus50Image = null;
		itemPlus30Image = null;
		itemPlus50Image = null;
		itemMinus5Image = null;
		itemPlus5Image = null;
		itemPlus10Image = null;
		for (int i = 0; i < 3; i++) {
			popupIcons[i] = null;
			popupLabels[i] = null;
			popupTimers[i] = 0;
		}
		bonusTimer = 0;
		for (int i = 0; i < 9; i++) {
			itemCounts[i] = 0;
		}
		jumpActive = 0;
		jumpDistance = 0;
		jumpSide = 0;
		rampDistance = 0;
		savedSteer = 0;
		spinCount = 0;
		sideSpeeds[0] = 262144;
		sideSpeeds[1] = 524288;
		sideSpeeds[2] = 655360;
		sideSpeeds[3] = 524288;
		sideSpeeds[4] = 262144;
		hopping = false;
		hopCleared = false;
		slideTimer = 0;
		pendingAction = 0;
		actionStartMillis = 0;
		for (int i = 0; i < 13; i++) {
			houseModels[i] = null;
		}
		roadPompModel = null;
		roadWowModel = null;
		roadEverModel = null;
		roadRainModel = null;
		gameState = GameCanvas.instance.state;
		strings = GameCanvas.instance.texts;
	}

	/**
	 * Prepares the race for the course chosen by gameState.player.credits. The load methods must
	 * run first: bindStageObjects reads houseModels, loadStageModel attaches the item models, and
	 * selectCarModel reads the character models. It leaves the scene in phase 1 with a camera
	 * orbit started by startSlide.
	 */
	void resetStage() {
		animTime = 0;
		cropX = 0;
		cropY = 0;
		carVel.set(0, 0, 0);
		camVel.set(0, 0, 0);
		finishZ = 0;
		boostAmount = 0;
		moving = false;
		movingForward = true;
		returning = false;
		moveProgress = 0;
		moveDuration = defaultDuration;
		moveSpeed = defaultMoveSpeed;
		bonusTimer = 0;
		jumpActive = 0;
		jumpDistance = 0;
		jumpSide = 0;
		rampDistance = 0;
		hopping = false;
		hopCleared = false;
		slideTimer = 0;
		pendingAction = 0;
		actionStartMillis = 0;
		savedSteer = 0;
		spinCount = 0;
		phase = 1;
		coinsCollected = 0;
		for (int i = 0; i < 3; i++) {
			popupIcons[i] = null;
			popupLabels[i] = null;
			popupTimers[i] = 0;
		}
		bonusTimer = 0;
		for (int i = 0; i < 9; i++) {
			itemCounts[i] = 0;
		}
		countdownStep = 3;
		lapFraction = 0;
		// The four stage files are parsed once and kept in road0 to road3; later stage starts only
		// pick one of them.
		if (!gameState.stagesLoaded) {
			road0 = loadStage(0);
			bindStageObjects(road0);
			road1 = loadStage(1);
			bindStageObjects(road1);
			road2 = loadStage(2);
			bindStageObjects(road2);
			road3 = loadStage(3);
			bindStageObjects(road3);
			gameState.stagesLoaded = true;
		}
		// The race starts on block 0; drawRoadBlocks then moves roadIndex one block per frame
		// toward the car.
		roadIndex = 0;
		loadStageModel();
		// Credits 1 to 4 each have their own start point and finish z. For credits 1, trackLength
		// = 176095232 - (-173998080) = 350093312, exactly 5342.0. Any other value leaves carPos,
		// startZ and trackLength as before and finishZ at 0.
		if (gameState.player.credits == 1) {
			carPos.set(45744128, 0, 176095232);
			finishZ = -173998080;
			startZ = 176095232;
			trackLength = startZ - finishZ;
			// startMatrix gets x, 1.0 and finishZ in elements 12 to 14 and becomes startTransform,
			// which drawRoadBlocks applies before rendering lineModel on the last block.
			startMatrix.setIdentity();
			startMatrix.elements[12] = 16121856;
			startMatrix.elements[13] = 65536;
			startMatrix.elements[14] = finishZ;
			startTransform.set(FixedMath.fixedToMatrix(startMatrix.elements));
		} else if (gameState.player.credits == 2) {
			carPos.set(19660800, 0, 181534720);
			finishZ = -173932544;
			startZ = 181534720;
			trackLength = startZ - finishZ;
			startMatrix.setIdentity();
			startMatrix.elements[12] = -10878976;
			startMatrix.elements[13] = 65536;
			startMatrix.elements[14] = finishZ;
			startTransform.set(FixedMath.fixedToMatrix(startMatrix.elements));
		} else if (gameState.player.credits == 3) {
			carPos.set(-1769472, 0, 184614912);
			finishZ = -173277184;
			startZ = 184614912;
			trackLength = startZ - finishZ;
			startMatrix.setIdentity();
			startMatrix.elements[12] = 29622272;
			startMatrix.elements[13] = 65536;
			startMatrix.elements[14] = finishZ;
			startTransform.set(FixedMath.fixedToMatrix(startMatrix.elements));
		} else if (gameState.player.credits == 4) {
			carPos.set(-35192831, 0, 176947200);
			finishZ = -173277184;
			startZ = 176947200;
			trackLength = startZ - finishZ;
			startMatrix.setIdentity();
			startMatrix.elements[12] = -4718592;
			startMatrix.elements[13] = 65536;
			startMatrix.elements[14] = finishZ;
			startTransform.set(FixedMath.fixedToMatrix(startMatrix.elements));
		}
		lastFrameMillis = -1;
		lapMinutes = 0;
		lapSeconds = 0;
		limitSeconds = 0;
		limitMinutes = 0;
		countdownTimer = 0;
		speed = 0;
		frameTimer = 0;
		handTimer = 0;
		handFrame = 0;
		handState = 0;
		handFrameUp = true;
		// A time course takes its limit from row selectedIndex - 1 of spawnTable (difficulty 1) or
		// dropTable (difficulty 2); a point course uses defaultSpawn. Any other index or
		// difficulty keeps the 0:00 set above, which the first advanceTime tick of a time course
		// reaches.
		if (gameState.player.timeCourse) {
			switch (GameCanvas.instance.selectMenu.selectedIndex) {
				case 1 :
					if (gameState.difficulty == 1) {
						setLapTime(gameState.spawnTable[0][0],
								gameState.spawnTable[0][1]);
					} else if (gameState.difficulty == 2) {
						setLapTime(gameState.dropTable[0][0],
								gameState.dropTable[0][1]);
					}
					break;
				case 2 :
					if (gameState.difficulty == 1) {
						setLapTime(gameState.spawnTable[1][0],
								gameState.spawnTable[1][1]);
					} else if (gameState.difficulty == 2) {
						setLapTime(gameState.dropTable[1][0],
								gameState.dropTable[1][1]);
					}
					break;
				case 3 :
					if (gameState.difficulty == 1) {
						setLapTime(gameState.spawnTable[2][0],
								gameState.spawnTable[2][1]);
					} else if (gameState.difficulty == 2) {
						setLapTime(gameState.dropTable[2][0],
								gameState.dropTable[2][1]);
					}
					break;
				case 4 :
					if (gameState.difficulty == 1) {
						setLapTime(gameState.spawnTable[3][0],
								gameState.spawnTable[3][1]);
					} else if (gameState.difficulty == 2) {
						setLapTime(gameState.dropTable[3][0],
								gameState.dropTable[3][1]);
					}
					break;
				default :
					break;
			}
		} else {
			setLapTime(gameState.defaultSpawn[0], gameState.defaultSpawn[1]);
		}
		// Starts a full backward heading swing of 360.0 at speed 100.0 from moveStartPos 0;
		// updateMove wraps it, so the camera circles the car once over about 3.6 of frame time.
		startSlide(23592960, 6553600);
		carSteer.set(0, 0, 0);
		// This is the default camera offset. Zooming scales it, and returning to zoom level 0
		// restores exactly this vector.
		carDir.set(0, 3330539, 5550899);
		camRotation.set(0, 65536, 0, 0);
		camDir.setQuaternion(camRotation);
		trackPos = 0;
		camMatrix.setIdentity();
		// Fixed view tilt that drawWorld multiplies with the camera transform.
		viewRotation.setRotation(65536, 0, 0, 19000);
		movingForward = false;
		lastTrackPos = 0;
		moveStartPos = 0;
		speed = 0;
		zoomLevel = 0;
		jumpTimer = 0;
		running = false;
		gameState.combo = 0;
		gameState.multiplier = 1;
		gameState.over = false;
		gameState.recordingGhost = false;
		// selectCarModel leaves player unchanged if the chosen model has no animation, so this
		// relies on the character models being loaded.
		selectCarModel(gameState.character);
		// The animation restarts at segment 0 with a speed value of 2.0.
		if (player != null) {
			player.stop();
			player.setCurrentSegment(0);
		}
		if (player != null) {
			player.setSpeed(FixedMath.toFixedRounded(2.0F));
		}
	}

	/**
	 * Kind 1 picks the boy animation and every other kind the girl animation, matching the model
	 * drawWorld renders for gameState.character.
	 */
	public void selectCarModel(int kind) {
		switch (kind) {
			case 1 :
				if (boyModel != null && boyModel.getAnimation() != null) {
					player = boyModel.getAnimation();
				}
				break;
			case 2 :
				if (girlModel != null && girlModel.getAnimation() != null) {
					player = girlModel.getAnimation();
				}
				break;
			default :
				if (girlModel != null && girlModel.getAnimation() != null) {
					player = girlModel.getAnimation();
				}
				break;
		}
	}

	/**
	 * Gives every wall, door and prop of each zone the bounds of the house model at its kind, so
	 * loadHouseModels must run first and each kind must lie between 0 and 12.
	 */
	public void bindStageObjects(FrameHeader frame) {
		for (int g = 0; g < frame.layerCount; g++) {
			Zone group = frame.layers[g];
			if (group.walls != null) {
				for (int i = 0; i < group.wallCount; i++) {
					Wall item = group.walls[i];
					item.updateBounds(houseModels[item.kind]);
				}
			}
			if (group.doors != null) {
				for (int i = 0; i < group.doorCount; i++) {
					Wall item = group.doors[i];
					item.updateBounds(houseModels[item.kind]);
				}
			}
			if (group.props != null) {
				for (int i = 0; i < group.propCount; i++) {
					Wall item = group.props[i];
					item.updateBounds(houseModels[item.kind]);
				}
			}
		}
	}

	/**
	 * Draws the first character of the progress text at centerX - 32; each load method below draws
	 * the next one further right.
	 */
	public void drawLeftHint(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		TextUtil.drawOutlinedText(pg, "L", gameState.centerX - 32,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
	}

	/**
	 * Loads both character scenes and the shadow, passes both characters to
	 * GameCanvas.attachModel, and draws the next progress character.
	 */
	public void loadCarModels(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		girlModel = GameCanvas.instance.loadScene("/girl.m3g");
		boyModel = GameCanvas.instance.loadScene("/boy.m3g");
		GameCanvas.instance.attachModel(boyModel, girlModel);
		shadowModel = GameCanvas.instance.loadModel("/shadow.m3g");
		TextUtil.drawOutlinedText(pg, "O", gameState.centerX - 24,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
	}

	/**
	 * Loads the block models and stores each one's extents with setModelBounds; entry 12 reuses
	 * entry 6 instead of loading a model.
	 */
	public void loadHouseModels(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		houseModels[0] = GameCanvas.instance.loadModel("/house1.m3g");
		setModelBounds(houseModels[0], -3322583, 3322186, -3360406, 3360760,
				8911905);
		houseModels[1] = GameCanvas.instance.loadModel("/house2.m3g");
		setModelBounds(houseModels[1], -3276800, 1966080, -2428108, 2428109,
				8998875);
		houseModels[2] = GameCanvas.instance.loadModel("/house3.m3g");
		setModelBounds(houseModels[2], -3971481, 3971482, -3248619, 3248620,
				7259840);
		houseModels[3] = GameCanvas.instance.loadModel("/tree1.m3g");
		setModelBounds(houseModels[3], -655360, 655360, -655360, 655360,
				4535948);
		houseModels[4] = GameCanvas.instance.loadModel("/barrel.m3g");
		setModelBounds(houseModels[4], -426132, 522304, -512255, 484940,
				1184772);
		houseModels[5] = GameCanvas.instance.loadModel("/box.m3g");
		setModelBounds(houseModels[5], -352124, 352125, -352124, 352125,
				862740);
		houseModels[6] = GameCanvas.instance.loadScene("/hurdle1.m3g");
		setModelBounds(houseModels[6], -1483079, 1483080, -311623, 311624,
				1627272);
		houseModels[7] = GameCanvas.instance.loadModel("/hurdle2.m3g");
		setModelBounds(houseModels[7], -652934, 652935, -2569010, 2569011,
				2954727);
		houseModels[8] = GameCanvas.instance.loadScene("/line1.m3g");
		setModelBounds(houseModels[8], -655360, 655360, -2806513, 2806645,
				2820764);
		houseModels[9] = GameCanvas.instance.loadScene("/line2.m3g");
		setModelBounds(houseModels[9], -1220907, 1220797, -1220793, 1220903,
				1741790);
		houseModels[10] = GameCanvas.instance.loadScene("/line3.m3g");
		setModelBounds(houseModels[10], -1220796, 1220908, -1220793, 1220903,
				1741790);
		houseModels[11] = GameCanvas.instance.loadModel("/tree2.m3g");
		setModelBounds(houseModels[11], -655360, 655360, -655360, 655360,
				4535948);
		// Kind 12 shares the node and bounds of kind 6; dispose frees it through index 6, as its
		// loops stop at 11.
		houseModels[12] = houseModels[6];
		TextUtil.drawOutlinedText(pg, "A", gameState.centerX - 16,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads the four road scenes; drawWorld picks one by selectMenu.selectedIndex, with indexes 5
	 * to 8 reusing the scenes of 1 to 4.
	 */
	public void loadRoadModels(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		roadPompModel = GameCanvas.instance.loadScene("/road_pomp.m3g");
		roadWowModel = GameCanvas.instance.loadScene("/road_wow.m3g");
		roadEverModel = GameCanvas.instance.loadScene("/road_ever.m3g");
		roadRainModel = GameCanvas.instance.loadScene("/road_rain.m3g");
		TextUtil.drawOutlinedText(pg, "D", gameState.centerX - 8,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads the finish line and the four item models that assignStageItems attaches to scattered
	 * items, so it must run before resetStage.
	 */
	public void loadLineModels(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		lineModel = GameCanvas.instance.loadScene("/line.m3g");
		timePlusModel = GameCanvas.instance.loadModel("/time_plus.m3g");
		timeMinusModel = GameCanvas.instance.loadModel("/time_minus.m3g");
		coinPlusModel = GameCanvas.instance.loadModel("/coin_plus.m3g");
		coinMinusModel = GameCanvas.instance.loadModel("/coin_minus.m3g");
		TextUtil.drawOutlinedText(pg, "I", gameState.centerX,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads both sky sprites, the HUD overlay and row 0 of both face tables.
	 */
	public void loadSkyAndBoyImages(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		skyImage = GameCanvas.instance.loadSprite("/sky.png");
		sky2Image = GameCanvas.instance.loadSprite("/sky2.png");
		uiImage = GameCanvas.instance.loadImage("/ui01.png");
		boyFrames[0][0] = GameCanvas.instance.loadImage("/boy_blank00.png");
		boyFrames[0][1] = GameCanvas.instance.loadImage("/boy_blank01.png");
		boyFrames[0][2] = GameCanvas.instance.loadImage("/boy_blank02.png");
		girlFrames[0][0] = GameCanvas.instance.loadImage("/girl_blank00.png");
		girlFrames[0][1] = GameCanvas.instance.loadImage("/girl_blank01.png");
		girlFrames[0][2] = GameCanvas.instance.loadImage("/girl_blank02.png");
		TextUtil.drawOutlinedText(pg, "N", gameState.centerX + 3,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads rows 1 and 2 of both face tables and the first popup images.
	 */
	public void loadItemImages(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		boyFrames[1][0] = GameCanvas.instance.loadImage("/boy_smile00.png");
		boyFrames[1][1] = GameCanvas.instance.loadImage("/boy_smile01.png");
		boyFrames[1][2] = GameCanvas.instance.loadImage("/boy_smile02.png");
		boyFrames[2][0] = GameCanvas.instance.loadImage("/boy_fire00.png");
		boyFrames[2][1] = GameCanvas.instance.loadImage("/boy_fire01.png");
		boyFrames[2][2] = GameCanvas.instance.loadImage("/boy_fire02.png");
		girlFrames[1][0] = GameCanvas.instance.loadImage("/girl_smile00.png");
		girlFrames[1][1] = GameCanvas.instance.loadImage("/girl_smile01.png");
		girlFrames[1][2] = GameCanvas.instance.loadImage("/girl_smile02.png");
		girlFrames[2][0] = GameCanvas.instance.loadImage("/girl_fire00.png");
		girlFrames[2][1] = GameCanvas.instance.loadImage("/girl_fire01.png");
		girlFrames[2][2] = GameCanvas.instance.loadImage("/girl_fire02.png");
		itemPlusImage = GameCanvas.instance.loadImage("/item_plus.png");
		itemMinusImage = GameCanvas.instance.loadImage("/item_minus.png");
		itemPlus10Image = GameCanvas.instance.loadImage("/item_plus10.png");
		itemPlus5Image = GameCanvas.instance.loadImage("/item_plus5.png");
		itemMinus5Image = GameCanvas.instance.loadImage("/item_minus5.png");
		TextUtil.drawOutlinedText(pg, "G", gameState.centerX + 11,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads the remaining popup images and the stage clear and game over banners.
	 */
	public void loadItemImages2(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		item3PlusImage = GameCanvas.instance.loadImage("/item_plus3.png");
		itemPlus50Image = GameCanvas.instance.loadImage("/item_plus50.png");
		itemPlus30Image = GameCanvas.instance.loadImage("/item_plus30.png");
		itemMinus50Image = GameCanvas.instance.loadImage("/item_minus50.png");
		stageClearImage = GameCanvas.instance.loadImage("/stage_clear.png");
		gameOverImage = GameCanvas.instance.loadImage("/game_over.png");
		TextUtil.drawOutlinedText(pg, ".", gameState.centerX + 20,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads the two separators and ten digit images used by drawTimer; digit n sits at index n.
	 */
	public void loadTimeImages(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		timeDotImages[0] = GameCanvas.instance.loadImage("/time_dot_1.png");
		timeDotImages[1] = GameCanvas.instance.loadImage("/time_dot_2.png");
		timeDigitImages[0] = GameCanvas.instance.loadImage("/time00.png");
		timeDigitImages[1] = GameCanvas.instance.loadImage("/time01.png");
		timeDigitImages[2] = GameCanvas.instance.loadImage("/time02.png");
		timeDigitImages[3] = GameCanvas.instance.loadImage("/time03.png");
		timeDigitImages[4] = GameCanvas.instance.loadImage("/time04.png");
		timeDigitImages[5] = GameCanvas.instance.loadImage("/time05.png");
		timeDigitImages[6] = GameCanvas.instance.loadImage("/time06.png");
		timeDigitImages[7] = GameCanvas.instance.loadImage("/time07.png");
		timeDigitImages[8] = GameCanvas.instance.loadImage("/time08.png");
		timeDigitImages[9] = GameCanvas.instance.loadImage("/time09.png");
		TextUtil.drawOutlinedText(pg, ".", gameState.centerX + 25,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		Runtime.getRuntime().gc();
	}

	/**
	 * Loads the countdown, speed gauge, face, progress gauge images, draws the last progress
	 * character and requests a repaint of the canvas.
	 */
	public void loadCountdownImages(Graphics pg) {
		pg.setFont(TextUtil.mediumFont);
		countdownImages[0] = GameCanvas.instance.loadImage("/three.png");
		countdownImages[1] = GameCanvas.instance.loadImage("/two.png");
		countdownImages[2] = GameCanvas.instance.loadImage("/one.png");
		countdownImages[3] = GameCanvas.instance.loadImage("/go.png");
		speedImages[0] = GameCanvas.instance.loadImage("/speed00.png");
		speedImages[1] = GameCanvas.instance.loadImage("/speed01.png");
		speedImages[2] = GameCanvas.instance.loadImage("/speed02.png");
		speedImages[3] = GameCanvas.instance.loadImage("/speed03.png");
		speedImages[4] = GameCanvas.instance.loadImage("/speed04.png");
		speedRectImage = GameCanvas.instance.loadImage("/speedrect.png");
		speedRectFullImage = GameCanvas.instance.loadImage("/speedrect_1.png");
		handImage = GameCanvas.instance.loadImage("/hand.png");
		gaugeImage = GameCanvas.instance.loadImage("/gauge.png");
		inlineImage = GameCanvas.instance.loadImage("/inline.png");
		TextUtil.drawOutlinedText(pg, ".", gameState.centerX + 30,
				gameState.centerY - 10, Graphics.TOP | Graphics.LEFT, 0,
				149, 185, 0, 26, 68);
		GameCanvas.instance.repaint();
		Runtime.getRuntime().gc();
	}

	/**
	 * Frees models, images and scratch objects and nulls nearly every field. reset and resetStage
	 * do not recreate the arrays, vectors and matrices nulled here, so they cannot be called on
	 * this instance afterwards.
	 */
	public void dispose() {
		if (player != null) {
			player = null;
		}
		if (boyModel != null) {
			boyModel.dispose();
			boyModel = null;
		}
		if (girlModel != null) {
			girlModel.dispose();
			girlModel = null;
		}
		if (shadowModel != null) {
			shadowModel.dispose();
			shadowModel = null;
		}
		if (lineModel != null) {
			lineModel.dispose();
			lineModel = null;
		}
		// Bounds are cleared on every house model and memory collected before the models
		// themselves are disposed.
		for (int i = 0; i < 12; i++) {
			if (houseModels[i] != null) {
				clearModel(houseModels[i]);
			}
		}
		Runtime.getRuntime().gc();
		for (int i = 0; i < 12; i++) {
			if (houseModels[i] != null) {
				houseModels[i].dispose();
				houseModels[i] = null;
			}
		}
		if (houseModels != null) {
			houseModels = null;
		}
		Runtime.getRuntime().gc();
		if (roadPompModel != null) {
			roadPompModel.dispose();
			roadPompModel = null;
		}
		if (roadWowModel != null) {
			roadWowModel.dispose();
			roadWowModel = null;
		}
		if (roadEverModel != null) {
			roadEverModel.dispose();
			roadEverModel = null;
		}
		if (roadRainModel != null) {
			roadRainModel.dispose();
			roadRainModel = null;
		}
		Runtime.getRuntime().gc();
		if (timePlusModel != null) {
			timePlusModel.dispose();
			timePlusModel = null;
		}
		if (timeMinusModel != null) {
			timeMinusModel.dispose();
			timeMinusModel = null;
		}
		if (coinPlusModel != null) {
			coinPlusModel.dispose();
			coinPlusModel = null;
		}
		if (coinMinusModel != null) {
			coinMinusModel.dispose();
			coinMinusModel = null;
		}
		Runtime.getRuntime().gc();
		if (road != null) {
			road.release();
			road = null;
		}
		Runtime.getRuntime().gc();
		if (skyImage != null) {
			skyImage.release();
			skyImage = null;
		}
		if (sky2Image != null) {
			sky2Image.release();
			sky2Image = null;
		}
		if (itemPlus10Image != null) {
			itemPlus10Image = null;
		}
		if (itemPlus10Image != null) {
			itemPlus10Image = null;
		}
		if (itemPlus5Image != null) {
			itemPlus5Image = null;
		}
		if (itemMinus5Image != null) {
			itemMinus5Image = null;
		}
		if (itemPlusImage != null) {
			itemPlusImage = null;
		}
		if (itemMinusImage != null) {
			itemMinusImage = null;
		}
		if (itemPlus50Image != null) {
			itemPlus50Image = null;
		}
		if (itemPlus30Image != null) {
			itemPlus30Image = null;
		}
		if (itemMinus50Image != null) {
			itemMinus50Image = null;
		}
		if (item3PlusImage != null) {
			item3PlusImage = null;
		}
		Runtime.getRuntime().gc();
		for (int i = 0; i < 3; i++) {
			if (popupIcons[i] != null) {
				popupIcons[i] = null;
			}
			if (popupLabels[i] != null) {
				popupLabels[i] = null;
			}
			itemCounts[i] = 0;
		}
		if (popupIcons != null) {
			popupIcons = null;
		}
		if (popupLabels != null) {
			popupLabels = null;
		}
		if (itemCounts != null) {
			itemCounts = null;
		}
		Runtime.getRuntime().gc();
		for (int i = 0; i < 2; i++) {
			if (timeDotImages[i] != null) {
				timeDotImages[i] = null;
			}
		}
		if (timeDotImages != null) {
			timeDotImages = null;
		}
		for (int i = 0; i < 10; i++) {
			if (timeDigitImages[i] != null) {
				timeDigitImages[i] = null;
			}
		}
		if (timeDigitImages != null) {
			timeDigitImages = null;
		}
		Runtime.getRuntime().gc();
		for (int i = 0; i < 5; i++) {
			if (speedImages[i] != null) {
				speedImages[i] = null;
			}
		}
		if (speedImages != null) {
			speedImages = null;
		}
		for (int i = 0; i < 4; i++) {
			countdownImages[i] = null;
		}
		if (countdownImages != null) {
			countdownImages = null;
		}
		Runtime.getRuntime().gc();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (boyFrames[i][j] != null) {
					boyFrames[i][j] = null;
				}
			}
		}
		if (boyFrames != null) {
			boyFrames = null;
		}
		int i;
		for (i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (girlFrames[i][j] != null) {
					girlFrames[i][j] = null;
				}
			}
		}
		if (girlFrames != null) {
			girlFrames = null;
		}
		Runtime.getRuntime().gc();
		if (handImage != null) {
			handImage = null;
		}
		if (speedRectImage != null) {
			speedRectImage = null;
		}
		if (speedRectFullImage != null) {
			speedRectFullImage = null;
		}
		if (stageClearImage != null) {
			stageClearImage = null;
		}
		if (gameOverImage != null) {
			gameOverImage = null;
		}
		Runtime.getRuntime().gc();
		if (uiImage != null) {
			uiImage = null;
		}
		if (gaugeImage != null) {
			gaugeImage = null;
		}
		if (inlineImage != null) {
			inlineImage = null;
		}
		gameState = null;
		strings = null;
		sceneTransform = null;
		carDir = null;
		camPos = null;
		camRotation = null;
		camDir = null;
		viewMatrix = null;
		viewRotation = null;
		carPos = null;
		carSteer = null;
		camMatrix = null;
		carMatrix = null;
		carRotMatrix = null;
		carTransform = null;
		carVel = null;
		camVel = null;
		if (stageFiles != null) {
			int j = 0;
			for (; i < 4; i++) {
				if (stageFiles[j] != null) {
					stageFiles[j] = null;
				}
			}
			stageFiles = null;
		}
		if (popupTimers != null) {
			popupTimers = null;
		}
		if (sideSpeeds != null) {
			sideSpeeds = null;
		}
		if (tmpPos != null) {
			tmpPos = null;
		}
		if (shadowPos != null) {
			shadowPos = null;
		}
		if (shadowScale != null) {
			shadowScale = null;
		}
		if (shadowMatrix != null) {
			shadowMatrix = null;
		}
		if (shadowRot != null) {
			shadowRot = null;
		}
		if (spareMatrix1 != null) {
			spareMatrix1 = null;
		}
		if (spareMatrix2 != null) {
			spareMatrix2 = null;
		}
		if (shadowTransform != null) {
			shadowTransform = null;
		}
		if (spareQuat != null) {
			spareQuat = null;
		}
		if (startMatrix != null) {
			startMatrix = null;
		}
		if (startTransform != null) {
			startTransform = null;
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Draws the current road block and its neighbours. roadIndex moves at most one block per call,
	 * toward whichever neighbour contains the camera z. road.rowCount is used as the block
	 * count, so at least two blocks are needed.
	 */
	void drawRoadBlocks(Matrix4 viewMat, Vector3 pos, boolean hidden,
			boolean hideObjects) {
		// The block is re-chosen only when the current one no longer holds z, and only a direct
		// neighbour can take over; if z lies two blocks away, roadIndex stays where it was.
		if (!road.layers[roadIndex].isInZRange(pos.components[2])) {
			if (roadIndex == 0) {
				if (road.layers[roadIndex + 1].isInZRange(pos.components[2])) {
					roadIndex = 1;
				}
			} else if (roadIndex == road.rowCount - 1) {
				if (road.layers[roadIndex - 1].isInZRange(pos.components[2])) {
					roadIndex = road.rowCount - 2;
				}
			} else {
				if (road.layers[roadIndex + 1].isInZRange(pos.components[2])) {
					roadIndex++;
				} else if (road.layers[roadIndex - 1].isInZRange(pos.components[2])) {
					roadIndex--;
				}
			}
		}
		// Neighbours are drawn before the current block; block 0 has only a next neighbour and the
		// last block only a previous one.
		if (roadIndex == 0) {
			road.layers[roadIndex + 1].render(viewMat, hidden, hideObjects);
		} else {
			if (roadIndex == road.rowCount - 1) {
				road.layers[roadIndex - 1].render(viewMat, hidden, hideObjects);
				// finish line drawn on the last block
				GameCanvas.scene.pushTransform();
				GameCanvas.scene.multiplyTransform(startTransform);
				GameCanvas.scene.resize(3, 7);
				GameCanvas.scene.render(lineModel);
				GameCanvas.scene.resize(3, 8);
				GameCanvas.scene.popTransform();
			} else {
				road.layers[roadIndex + 1].render(viewMat, hidden, hideObjects);
				road.layers[roadIndex - 1].render(viewMat, hidden, hideObjects);
			}
		}
		road.layers[roadIndex].render(viewMat, hidden, hideObjects);
	}

	/**
	 * Parses a stage file into a FrameHeader of zones: 6 header bytes, 9 bytes of frame data, then
	 * per zone 8 zone bytes, 4 count bytes (walls, doors, props, objects), 10 bytes per wall, door
	 * and prop and 12 per object. Read errors are swallowed: the header comes back with the zones
	 * read so far, or null if the first read failed.
	 */
	public FrameHeader loadStage(int fileIndex) {
		FrameHeader header = null;
		Zone group = null;
		Wall[] walls = null;
		Wall[] doors = null;
		Wall[] props = null;
		SceneObject[] objects = null;
		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(
				stageFiles[fileIndex]));
		// 13 bytes covers the largest record read here, the 12-byte object.
		byte[] buffer = new byte[13];
		try {
			stream.readFully(buffer, 0, 6);
			header = new FrameHeader(buffer);
			// Zone count is the product of the first two header bytes, read as signed bytes; 2 and
			// 5 give 10 zones.
			int groupCount = buffer[0] * buffer[1];
			stream.readFully(buffer, 0, 9);
			header.setFrameData(buffer);
			header.layers = new Zone[groupCount];
			header.layerCount = groupCount;
			for (int i = 0; i < groupCount; i++) {
				stream.readFully(buffer, 0, 8);
				group = new Zone(buffer);
				stream.readFully(buffer, 0, 4);
				// Counts are signed bytes, so each is at most 127.
				int wallCount = buffer[0];
				int doorCount = buffer[1];
				int propCount = buffer[2];
				int objectCount = buffer[3];
				group.wallCount = buffer[0];
				group.doorCount = buffer[1];
				group.propCount = buffer[2];
				group.objectCount = buffer[3];
				// The wall array is built even for a count of 0, while doors, props and objects
				// are assigned only when their count is positive.
				walls = new Wall[wallCount];
				for (int j = 0; j < wallCount; j++) {
					stream.readFully(buffer, 0, 10);
					walls[j] = new Wall(buffer);
				}
				group.walls = walls;
				if (doorCount > 0) {
					doors = new Wall[doorCount];
					for (int j = 0; j < doorCount; j++) {
						stream.readFully(buffer, 0, 10);
						doors[j] = new Wall(buffer);
					}
					group.doors = doors;
				}
				if (propCount > 0) {
					props = new Wall[propCount];
					for (int j = 0; j < propCount; j++) {
						stream.readFully(buffer, 0, 10);
						props[j] = new Wall(buffer);
					}
					group.props = props;
				}
				if (objectCount > 0) {
					objects = new SceneObject[objectCount];
					for (int j = 0; j < objectCount; j++) {
						stream.readFully(buffer, 0, 12);
						objects[j] = new SceneObject(buffer);
					}
					group.objects = objects;
				}
				header.layers[i] = group;
			}
		} catch (Exception ex) {
		}
		try {
			stream.close();
		} catch (Exception ex) {
		}
		return header;
	}

	/**
	 * zoomLevel stays between -2 and 2. Scaling by 0.9 (58982) here and about 1.1 (72090) in
	 * zoomOut are not exact inverses (0.9 * 1.1 = 0.99). Returning to level 0 therefore resets
	 * carDir to the default to drop the drift. cropY shifts the background crop by 10 px per
	 * level. Zooming is allowed only in segments 0, 6 to 12, and 50 to 54.
	 */
	public void zoomIn() {
		if (player != null && zoomLevel < 2) {
			if (player.getCurrentSegment() >= 6
					&& player.getCurrentSegment() <= 12
					|| player.getCurrentSegment() >= 50
					&& player.getCurrentSegment() <= 54
					|| player.getCurrentSegment() == 0) {
				carDir.scale(58982, carDir);
				zoomLevel++;
				if (zoomLevel == 0) {
					carDir.set(0, 3330539, 5550899);
				}
				cropY += 10;
			}
		}
	}

	public void zoomOut() {
		if (player != null && zoomLevel > -2) {
			if (player.getCurrentSegment() >= 6
					&& player.getCurrentSegment() <= 12
					|| player.getCurrentSegment() >= 50
					&& player.getCurrentSegment() <= 54
					|| player.getCurrentSegment() == 0) {
				carDir.scale(72090, carDir);
				zoomLevel--;
				if (zoomLevel == 0) {
					carDir.set(0, 3330539, 5550899);
				}
				cropY -= 10;
			}
		}
	}

	/**
	 * Starts a heading swing of length duration at speed from the current moveStartPos; returning
	 * and moveStartPos are left as they are.
	 */
	void startMove(int duration, int speed, boolean forward) {
		moveProgress = 0;
		moving = true;
		movingForward = forward;
		moveDuration = duration;
		moveSpeed = speed;
	}

	/**
	 * Like startMove but always backward and with returning set, so updateMove adopts the end
	 * heading as the new base.
	 */
	void startSlide(int duration, int speed) {
		moveProgress = 0;
		moving = true;
		movingForward = false;
		returning = true;
		moveDuration = duration;
		moveSpeed = speed;
	}

	/**
	 * Turns the gap from lastTrackPos to trackPos into a swing the short way round the 360.0
	 * circle, with moveSpeed equal to its length so it completes after about 1.0 of gathered
	 * frameDelta. Example: last 350.0 and trackPos 10.0 give a gap of 340.0, at least 180.0, so
	 * the swing goes forward by 360.0 - 340.0 = 20.0.
	 */
	void updateTrackDelta() {
		if (trackPos != lastTrackPos) {
			if (trackPos > lastTrackPos) {
				moveDuration = trackPos - lastTrackPos;
				if (moveDuration < 11796480) {
					movingForward = true;
				} else {
					movingForward = false;
					moveDuration = 23592960 - moveDuration;
				}
			} else {
				moveDuration = lastTrackPos - trackPos;
				if (moveDuration < 11796480) {
					movingForward = false;
				} else {
					movingForward = true;
					moveDuration = 23592960 - moveDuration;
				}
			}
			moveProgress = 0;
			moving = true;
			returning = true;
			moveSpeed = moveDuration;
			moveStartPos = lastTrackPos;
		}
	}

	/**
	 * Applies a heading to the camera only: it shifts the sky crop, records the value in
	 * lastTrackPos and rebuilds camRotation and camDir, while trackPos and camMatrix keep the
	 * car's own heading.
	 */
	void setTrackPos(int pos) {
		cropX = -FixedMath.fixedToInt(pos);
		if (cropX >= ((Image2D) skyImage.getObject3D()).getWidth()) {
			cropX -= ((Image2D) skyImage.getObject3D()).getWidth();
		}
		lastTrackPos = pos;
		camRotation.set(0, 65536, 0, FixedMath.fixedMul(pos, 1144));
		camDir.setQuaternion(camRotation);
	}

	/**
	 * Distance for one frame, speed * dt + 0.5 * DRAG * dt * dt. At speed 60.0 and dt 0.1 this is
	 * 6.0 - 0.005 = 5.995.
	 */
	int computeSpeedStep(int dt) {
		return FixedMath.fixedMul(speed, dt)
				+ FixedMath.fixedMul(FixedMath.fixedMul(FixedMath.fixedMul(
						DRAG, dt), dt), 32768);
	}

	/**
	 * Adds 4.0 per call up to 60.0, so 15 calls from rest reach the cap.
	 */
	void speedUp() {
		speed += ACCEL_STEP;
		if (speed > MAX_SPEED) {
			speed = MAX_SPEED;
		}
	}

	void speedDown() {
		speed -= BRAKE_STEP;
		if (speed < 0) {
			speed = 0;
		}
	}

	void setSpeed(int newSpeed) {
		if (newSpeed > MAX_SPEED) {
			speed = MAX_SPEED;
		} else if (newSpeed < 0) {
			speed = 0;
		} else {
			speed = newSpeed;
		}
	}

	/**
	 * Searches only the current block, so a block in a neighbouring one is not found until
	 * drawRoadBlocks moves roadIndex.
	 */
	Wall roadBlockAt(int x, int z) {
		return road.layers[roadIndex].findWall(x, z);
	}

	SceneObject itemAt(int x, int z) {
		return road.layers[roadIndex].findObject(x, z);
	}

	/**
	 * Restarts the animation at segment with the given looping; without a player nothing happens.
	 */
	void setPlayerState(int segment, boolean looping) {
		if (player != null) {
			player.stop();
			player.setLooping(looping);
			player.startSegment(segment);
		}
	}

	/**
	 * Starts a ramp jump: the heading goes to 0 with camMatrix at identity, segment 7 loops, and
	 * the camera swings forward over time at speed 100.0. The caller sets pendingAction 4, so
	 * running resumes when updateJumpState sees it expire.
	 */
	void startJump(int dist, int time) {
		jumpActive = 1;
		jumpDistance = dist;
		trackPos = 0;
		camMatrix.setIdentity();
		setPlayerState(7, true);
		startMove(time, 6553600, true);
		running = false;
	}

	/**
	 * Same as startJump for a side ramp, with segment 8 and a backward camera swing; the caller
	 * sets pendingAction 3.
	 */
	void startJumpSide(int dist, int time) {
		jumpSide = 1;
		rampDistance = dist;
		trackPos = 0;
		camMatrix.setIdentity();
		setPlayerState(8, true);
		startMove(time, 6553600, false);
		running = false;
	}

	/**
	 * Acts only while the car has a forward step; with carSteer.components[2] at 0 nothing happens. The
	 * step is reversed and offset is added, so the next integration moves the car backward.
	 * pendingAction 2 resumes running after 1000 ms.
	 */
	void crash(int offset) {
		if (carSteer.components[2] != 0) {
			if (savedSteer != 0) {
				carDir.components[1] = savedSteer;
				savedSteer = 0;
			}
			setSpeed(0);
			// With offset 0 a forward step of -0.5 becomes 0.5, a half-unit bounce; the 10.0
			// offset used for kinds 4 to 6 gives 10.5. drawWorld applies it once this frame, and
			// the next updateSpeed zeroes it because speed is now 0.
			carSteer.components[2] = -carSteer.components[2] + offset;
			setPlayerState(6, false);
			carVel.transformPoint(camMatrix, carSteer);
			if (gameState.vibrationOn) {
				GameCanvas.instance.vibrate2(1000);
			}
			// Face row 2 for 5.0 of frame time.
			setHandFrame(2, 327680);
			running = false;
			hopping = false;
			pendingAction = 2;
			actionStartMillis = TextUtil.elapsedMillis();
		}
	}

	/**
	 * Ends the race as cleared: stops the car, plays segment 5 and orbits the camera a full turn
	 * at 50.0; updateMove hands over to gameState once that orbit ends.
	 */
	void clearStage() {
		setSpeed(0);
		setPlayerState(5, false);
		startSlide(23592960, 3276800);
		if (gameState.musicOn) {
			GameCanvas.instance.mainSound.stop();
			GameCanvas.instance.finishSound.play();
		}
		setHandFrame(1, 655360);
		phase = 3;
		running = false;
	}

	/**
	 * Same as clearStage but with segment 4, face row 2, phase 2 and no finish sound.
	 */
	void failRace() {
		setSpeed(0);
		setPlayerState(4, false);
		startSlide(23592960, 3276800);
		if (gameState.musicOn) {
			GameCanvas.instance.mainSound.stop();
		}
		setHandFrame(2, 655360);
		phase = 2;
		running = false;
	}

	/**
	 * Only while running. From a standstill inside a block it moves the car 3.0 forward along its
	 * heading and returns instead of accelerating.
	 */
	public void accelerate() {
		if (running) {
			if (speed == 0) {
				Wall block = roadBlockAt(carPos.components[0], carPos.components[2]);
				if (block != null) {
					carSteer.components[2] = -196608;
					carVel.transformPoint(camMatrix, carSteer);
					carPos.add(carPos, carVel);
					return;
				}
			}
			// Speed rises in phase 0 unless animation index 6 is still playing; a finished
			// animation or index 7 switches to segment 1 once and sets boostAmount to 3.0.
			if (player != null) {
				if (phase == 0
						&& (player.isFinished() || player.getCurrentIndex() != 6)) {
					speedUp();
				}
				if (player != null
						&& (player.isFinished() || player.getCurrentIndex() == 7)) {
					player.startSegment(1);
					player.setLooping(false);
					boostAmount = 196608;
				}
			}
		}
	}

	/**
	 * Blocked during ramps and while animation index 2 plays. At rest it steps the car 3.0
	 * backward if no block is there; while moving it slows by 10.0 and loops segment 7.
	 */
	public void brake() {
		if (player != null && running && jumpActive == 0 && jumpSide == 0
				&& player.getCurrentIndex() != 2) {
			if (speed == 0) {
				Vector3 probe = tmpPos;
				carVel.transformPoint(camMatrix, 0, 0, 196608);
				probe.add(carPos, carVel);
				Wall block = roadBlockAt(probe.components[0], probe.components[2]);
				if (block == null) {
					carPos.add(carPos, carVel);
				}
			} else {
				speedDown();
				setPlayerState(7, true);
			}
		}
	}

	/**
	 * Steps trackPos by 2.0, and turnRight steps it by 3.0. Both keep it in [0, 360.0) and feed the
	 * scaled value to both camMatrix and the camera rotation.
	 */
	public void turnLeft() {
		if (running) {
			trackPos += 131072;
			if (trackPos >= 23592960) {
				trackPos -= 23592960;
			}
			lastTrackPos = trackPos;
			camMatrix.setRotation(0, 65536, 0, FixedMath.fixedMul(trackPos, 1144));
			setTrackPos(lastTrackPos);
		}
	}

	public void turnRight() {
		if (running) {
			trackPos -= 196608;
			if (trackPos <= -23592960) {
				trackPos += 23592960;
			}
			if (trackPos < 0) {
				trackPos += 23592960;
			}
			lastTrackPos = trackPos;
			camMatrix.setRotation(0, 65536, 0, FixedMath.fixedMul(trackPos, 1144));
			setTrackPos(lastTrackPos);
		}
	}

	/**
	 * A hop can start only from animation index 1 or 7. It saves carDir.components[1] so that
	 * updateJumpState and updateCollisions can restore it.
	 */
	public void startHop() {
		if (player != null && running) {
			if (player.getCurrentIndex() == 1 || player.getCurrentIndex() == 7) {
				player.stop();
				player.startSegment(2);
				player.setLooping(false);
				savedSteer = carDir.components[1];
				spinCount = 0;
				hopping = true;
				hopCleared = false;
				// pendingAction 1 makes updateJumpState hold jumpTimer first and restore the
				// camera height later.
				pendingAction = 1;
				actionStartMillis = TextUtil.elapsedMillis();
			}
		}
	}

	/**
	 * lapFraction accumulates frame time, and each full 1.0 ticks the clock by one second, at most
	 * one second per call. On a time course the clock counts up and returns false on reaching
	 * limitMinutes:limitSeconds. On a point course it counts down and returns false when it would pass
	 * 0:00.
	 */
	public boolean advanceTime(int increment) {
		lapFraction += increment;
		if (lapFraction >= 65536) {
			lapFraction -= 65536;
			if (gameState.player.timeCourse) {
				lapSeconds++;
				if (lapSeconds >= 60) {
					lapMinutes++;
					lapSeconds = 0;
				}
				// With limit 1:30, the tick from 1:29 to 1:30 returns false.
				if (lapMinutes > limitMinutes
						|| lapMinutes == limitMinutes && lapSeconds >= limitSeconds) {
					return false;
				}
			} else {
				// Counting down, 1:00 becomes 0:59; at 0:00 the next tick returns false and the
				// clock stays at 0:00.
				if (lapSeconds > 0) {
					lapSeconds--;
				} else {
					if (lapMinutes == 0) {
						return false;
					}
					lapMinutes--;
					lapSeconds = 59;
				}
			}
		}
		return true;
	}

	/**
	 * With add true, the seconds are added, and only when this reaches a minute is the result
	 * clamped to the best time. With add false, the seconds are subtracted, borrowing a minute if
	 * needed, or stopping at 0 if no minutes remain. For example, 1:03 minus 5 gives 0:58.
	 */
	public void addTime(int seconds, boolean add) {
		if (add) {
			lapSeconds += seconds;
			if (lapSeconds >= 60) {
				lapMinutes++;
				lapSeconds -= 60;
				// Example: 1:55 plus 10 with limit 2:00 gives 2:05, cut back to 2:00.
				if (limitMinutes < lapMinutes) {
					lapMinutes = limitMinutes;
					lapSeconds = limitSeconds;
				} else if (limitMinutes == lapMinutes) {
					if (limitSeconds < lapSeconds) {
						lapSeconds = limitSeconds;
					}
				}
			}
		} else if (lapSeconds < seconds) {
			if (lapMinutes > 0) {
				lapMinutes--;
				lapSeconds = lapSeconds + 60 - seconds;
			} else {
				lapSeconds = 0;
			}
		} else {
			lapSeconds -= seconds;
		}
	}

	/**
	 * Stores the XZ bounds in bounds[0..3] and the top y in height; clearModel drops them.
	 */
	public void setModelBounds(GroupNode n, int minX, int maxX, int minZ,
			int maxZ, int maxY) {
		n.bounds[0] = minX;
		n.bounds[1] = maxX;
		n.bounds[2] = minZ;
		n.bounds[3] = maxZ;
		n.height = maxY;
	}

	public void clearModel(GroupNode n) {
		n.bounds = null;
		n.height = 0;
	}

	/**
	 * Shows face row state (rows 1 and 2 are used) for duration of frame time; drawHud counts it
	 * down.
	 */
	public void setHandFrame(int state, int duration) {
		handTimer = duration;
		handState = state;
	}

	/**
	 * Puts the popup in the first slot whose timer has run out and gives it 1.0 of display time;
	 * with all three slots busy the popup is dropped.
	 */
	public void addFloatingItem(Image icon, Image label) {
		for (int i = 0; i < 3; i++) {
			if (popupTimers[i] <= 0) {
				popupLabels[i] = label;
				popupIcons[i] = icon;
				popupTimers[i] = FixedMath.intToFixed(1);
				break;
			}
		}
	}

	/**
	 * Each call adds 0.25 to countdownTimer, so a step advances on the third call after the last
	 * one (0.75 > 0.5), independent of frame time. Steps 3, 2, 1 and 0 draw images 0 to 3, only on
	 * the call they advance, and switch the music; once countdownStep is -1 the call returns true.
	 */
	boolean drawCountdown(Graphics pg, int dt) {
		countdownTimer += 16384;
		switch (countdownStep) {
			case 0 :
				if (countdownTimer > 32768) {
					if (gameState.musicOn && countdownStep == 0) {
						GameCanvas.instance.stage1Sound.stop();
						GameCanvas.instance.goSound.play();
					}
					countdownStep--;
					countdownTimer = 0;
					pg.drawImage(countdownImages[3], gameState.centerX, 50,
							Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 1 :
				if (countdownTimer > 32768) {
					if (gameState.musicOn && countdownStep == 1) {
						GameCanvas.instance.stage2Sound.stop();
						GameCanvas.instance.stage1Sound.play();
					}
					countdownStep--;
					countdownTimer = 0;
					pg.drawImage(countdownImages[2], gameState.centerX, 50,
							Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 2 :
				if (countdownTimer > 32768) {
					if (gameState.musicOn && countdownStep == 2) {
						GameCanvas.instance.stage3Sound.stop();
						GameCanvas.instance.stage2Sound.play();
					}
					countdownStep--;
					countdownTimer = 0;
					pg.drawImage(countdownImages[1], gameState.centerX, 50,
							Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 3 :
				if (countdownTimer > 32768) {
					if (gameState.musicOn && countdownStep == 3) {
						GameCanvas.instance.stage3Sound.play();
					}
					countdownStep--;
					countdownTimer = 0;
					pg.drawImage(countdownImages[0], gameState.centerX, 50,
							Graphics.TOP | Graphics.HCENTER);
				}
				break;
			default :
				return true;
		}
		return false;
	}

	/**
	 * Also computes the fields that drawLapWarning reads. bestTensAdj is the tens digit of
	 * limitSeconds minus one, borrowing a minute when it drops below zero. Best 2:30 gives 2 and 2;
	 * best 2:00 gives 5 and 1. lapMinutes indexes timeDigitImages, so it must stay between 0 and
	 * 9.
	 */
	void drawTimer(Graphics pg) {
		bestTensAdj = limitSeconds / 10 - 1;
		bestMinutesAdj = limitMinutes;
		if (bestTensAdj == -1) {
			bestTensAdj = 5;
			bestMinutesAdj--;
		}
		tensSeconds = lapSeconds / 10;
		unitSeconds = lapSeconds % 10;
		// A leading 0 is always drawn before the minute digit; a digit 1 is placed 7 px (minutes)
		// or 6 px (seconds) further right than other digits.
		pg.drawImage(timeDigitImages[0], 60, 10, Graphics.TOP | Graphics.LEFT);
		if (lapMinutes == 1) {
			pg.drawImage(timeDigitImages[lapMinutes], 80, 10, Graphics.TOP
					| Graphics.LEFT);
		} else {
			pg.drawImage(timeDigitImages[lapMinutes], 73, 10, Graphics.TOP
					| Graphics.LEFT);
		}
		pg.drawImage(timeDotImages[0], 90, 8, Graphics.TOP | Graphics.LEFT);
		if (tensSeconds == 1) {
			pg.drawImage(timeDigitImages[tensSeconds], 101, 10, Graphics.TOP
					| Graphics.LEFT);
		} else {
			pg.drawImage(timeDigitImages[tensSeconds], 95, 10, Graphics.TOP
					| Graphics.LEFT);
		}
		if (unitSeconds == 1) {
			pg.drawImage(timeDigitImages[lapSeconds % 10], 112, 10,
					Graphics.TOP | Graphics.LEFT);
		} else {
			pg.drawImage(timeDigitImages[lapSeconds % 10], 106, 10,
					Graphics.TOP | Graphics.LEFT);
		}
		pg.drawImage(timeDotImages[1], 122, 8, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Switches road to the course for credits 1 to 4: the previous road's item objects are dropped
	 * and the new road gets a fresh random item layout. Other credits values keep road as it was.
	 */
	void loadStageModel() {
		switch (gameState.player.credits - 1) {
			case 0 :
				if (road != null) {
					releaseStageItems(road);
				}
				assignStageItems(road0);
				road = road0;
				break;
			case 1 :
				if (road != null) {
					releaseStageItems(road);
				}
				assignStageItems(road1);
				road = road1;
				break;
			case 2 :
				if (road != null) {
					releaseStageItems(road);
				}
				assignStageItems(road2);
				road = road2;
				break;
			case 3 :
				if (road != null) {
					releaseStageItems(road);
				}
				assignStageItems(road3);
				road = road3;
				break;
			default :
				break;
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * The given time is the limit. A time course counts up from 0:00, and a point course counts down
	 * from the limit.
	 */
	public void setLapTime(int minutes, int seconds) {
		limitMinutes = minutes;
		limitSeconds = seconds;
		if (gameState.player.timeCourse) {
			lapMinutes = 0;
			lapSeconds = 0;
		} else {
			lapMinutes = limitMinutes;
			lapSeconds = limitSeconds;
		}
	}

	/**
	 * Writes mark into count random empty (zero) slots of target. mark must be non-zero,
	 * or a marked slot still reads as free. count must not exceed the number of free slots, or the
	 * retry loop never ends.
	 */
	void scatterItems(Random rand, int[] target, int count, int mark) {
		int size = target.length;
		for (int n = 0; n < count; n++) {
			// target must not be empty while count is above 0, since the modulo needs a non-zero
			// size.
			int slot = Math.abs(rand.nextInt()) % size;
			while (target[slot] != 0) {
				slot = Math.abs(rand.nextInt()) % size;
			}
			target[slot] = mark;
		}
	}

	/**
	 * Drops the SceneObjects that assignStageItems built for each zone's decals; the zones' own
	 * objects stay.
	 */
	public void releaseStageItems(FrameHeader frame) {
		int groupCount = frame.layerCount;
		for (int g = 0; g < groupCount; g++) {
			int decalCount = frame.layers[g].decalCount;
			if (decalCount > 0 && frame.layers[g].extraObjects != null) {
				for (int i = 0; i < decalCount; i++) {
					frame.layers[g].extraObjects[i] = null;
				}
				if (frame.layers[g].extraObjects != null) {
					frame.layers[g].extraObjects = null;
				}
			}
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Builds the collectible layout of a stage. Each zone takes its decals from its doors when the
	 * course is a time course, and from its props otherwise. Each decal gets a SceneObject at its
	 * origin, 25.0 high for kind 7 and 20.0 high otherwise. Random marks are then spread over one
	 * flat index covering all zones' objects and another covering all decals.
	 */
	public void assignStageItems(FrameHeader header) {
		int scatterCount = 0;
		int decalCount = 0;
		int groupCount = header.layerCount;
		for (int g = 0; g < groupCount; g++) {
			Zone group = header.layers[g];
			if (gameState.player.timeCourse) {
				// decalCount and extraCount get the same count, so releaseStageItems and the
				// placement loop below cover the same entries.
				group.decals = group.doors;
				group.extraCount = group.decalCount = group.doorCount;
			} else {
				group.decals = group.props;
				group.extraCount = group.decalCount = group.propCount;
			}
			int count = group.decalCount;
			if (count > 0) {
				group.extraObjects = new SceneObject[count];
				Runtime.getRuntime().gc();
				for (int i = 0; i < count; i++) {
					if (group.decals[i].kind == 7) {
						group.extraObjects[i] = new SceneObject(
								group.decals[i].originX, 1638400,
								group.decals[i].originZ);
					} else {
						group.extraObjects[i] = new SceneObject(
								group.decals[i].originX, 1310720,
								group.decals[i].originZ);
					}
				}
			}
			// These totals size the two mark arrays: one slot per zone object and one per decal.
			scatterCount += group.objectCount;
			decalCount += group.extraCount;
		}
		// The counts scattered into each array must not exceed its size: slot0 decals and slot1 +
		// slot2 objects on a time course, slot3 + slot6 decals and slot4 + slot5 + slot7 + slot8
		// objects otherwise, or scatterItems never returns.
		Random rand = new Random();
		int[] objectMarks = new int[scatterCount];
		for (int i = 0; i < scatterCount; i++) {
			objectMarks[i] = 0;
		}
		int[] decalMarks = new int[decalCount];
		for (int i = 0; i < decalCount; i++) {
			decalMarks[i] = 0;
		}
		// A time course takes its item counts from header.slot0, slot1 and slot2; a point
		// course takes them from slot3 to slot8.
		if (gameState.player.timeCourse) {
			if (header.slot0 > 0) {
				scatterItems(rand, decalMarks, header.slot0,
						GameCanvas.instance.loadingScreen.plus10Kind);
			}
			if (header.slot1 > 0) {
				scatterItems(rand, objectMarks, header.slot1,
						GameCanvas.instance.loadingScreen.plus5Kind);
			}
			if (header.slot2 > 0) {
				scatterItems(rand, objectMarks, header.slot2,
						GameCanvas.instance.loadingScreen.minus5Kind);
			}
		} else {
			if (header.slot3 > 0) {
				scatterItems(rand, decalMarks, header.slot3,
						GameCanvas.instance.loadingScreen.plus10Kind);
			}
			if (header.slot4 > 0) {
				scatterItems(rand, objectMarks, header.slot4,
						GameCanvas.instance.loadingScreen.plus5Kind);
			}
			if (header.slot5 > 0) {
				scatterItems(rand, objectMarks, header.slot5,
						GameCanvas.instance.loadingScreen.minus5Kind);
			}
			if (header.slot6 > 0) {
				scatterItems(rand, decalMarks, header.slot6,
						GameCanvas.instance.loadingScreen.plus50Kind);
			}
			if (header.slot7 > 0) {
				scatterItems(rand, objectMarks, header.slot7,
						GameCanvas.instance.loadingScreen.plus30Kind);
			}
			if (header.slot8 > 0) {
				scatterItems(rand, objectMarks, header.slot8,
						GameCanvas.instance.loadingScreen.minus50Kind);
			}
		}
		// Both flat indexes walk the zones in the same order as the counting loop, so the mark
		// arrays line up with the per-zone arrays. An object with a mark of 0, or a kind not tested
		// below, is hidden, so no item of an earlier deal stays on the road.
		int objectIndex = 0;
		int decalIndex = 0;
		for (int g = 0; g < groupCount; g++) {
			Zone group = header.layers[g];
			if (group.objects != null) {
				int count = group.objectCount;
				for (int i = 0; i < count; i++) {
					int mark = objectMarks[objectIndex++];
					group.objects[i].visible = false;
					if (mark == GameCanvas.instance.loadingScreen.plus5Kind) {
						group.objects[i].visible = true;
						group.objects[i].assign((byte) mark, timePlusModel);
					} else if (mark == GameCanvas.instance.loadingScreen.minus5Kind) {
						group.objects[i].visible = true;
						group.objects[i].assign((byte) mark, timeMinusModel);
					} else if (mark == GameCanvas.instance.loadingScreen.plus30Kind) {
						group.objects[i].visible = true;
						group.objects[i].assign((byte) mark, coinPlusModel);
					} else if (mark == GameCanvas.instance.loadingScreen.minus50Kind) {
						group.objects[i].visible = true;
						group.objects[i].assign((byte) mark, coinMinusModel);
					}
				}
			}
			// Decal objects are new from the loop above; only plus10 and plus50 marks are made
			// visible here.
			if (group.extraObjects != null) {
				int count = group.extraCount;
				for (int i = 0; i < count; i++) {
					int mark = decalMarks[decalIndex++];
					if (mark == GameCanvas.instance.loadingScreen.plus10Kind) {
						group.extraObjects[i].visible = true;
						group.extraObjects[i].assign((byte) mark, timePlusModel);
					} else if (mark == GameCanvas.instance.loadingScreen.plus50Kind) {
						group.extraObjects[i].visible = true;
						group.extraObjects[i].assign((byte) mark, coinPlusModel);
					}
				}
			}
		}
		if (objectMarks != null) {
			objectMarks = null;
		}
		if (decalMarks != null) {
			decalMarks = null;
		}
		Runtime.getRuntime().gc();
	}

	/**
	 * Band images: below 8.0 image 0, below 18.0 image 1, below 30.0 image 2, below 42.0 image 3,
	 * below 54.0 image 4; exactly 60.0 draws the full bar at its own spot. From 54.0 up to just
	 * under 60.0 only the empty frame shows.
	 */
	public void drawSpeedGauge(Graphics pg) {
		int dstX = 4;
		int dstY = gameState.screenHeight - 20;
		int fullX = 1;
		int fullY = gameState.screenHeight - 37;
		pg.drawImage(speedRectImage, dstX, dstY, Graphics.BOTTOM
				| Graphics.LEFT);
		if (speed < 524288) {
			pg.drawImage(speedImages[0], dstX, dstY, Graphics.BOTTOM
					| Graphics.LEFT);
		} else if (524288 <= speed && speed <= MAX_SPEED) {
			if (speed < 1179648) {
				pg.drawImage(speedImages[1], dstX, dstY, Graphics.BOTTOM
						| Graphics.LEFT);
			} else if (speed < 1966080) {
				pg.drawImage(speedImages[2], dstX, dstY, Graphics.BOTTOM
						| Graphics.LEFT);
			} else if (speed < 2752512) {
				pg.drawImage(speedImages[3], dstX, dstY, Graphics.BOTTOM
						| Graphics.LEFT);
			} else if (speed < 3538944) {
				pg.drawImage(speedImages[4], dstX, dstY, Graphics.BOTTOM
						| Graphics.LEFT);
			} else if (speed == MAX_SPEED) {
				pg.drawImage(speedRectFullImage, fullX, fullY, Graphics.BOTTOM
						| Graphics.LEFT);
			}
		}
	}

	/**
	 * Marker x is 48 plus the covered share of trackLength times 74, running from 48 at the start
	 * to 122 at the finish; halfway gives 48 + 37 = 85.
	 */
	public void drawProgressGauge(Graphics pg) {
		float covered = (float) startZ - carPos.components[2];
		float offset = covered / trackLength;
		offset *= 74;
		pg.drawImage(gaugeImage, 33, gameState.screenHeight - 28, Graphics.BOTTOM
				| Graphics.LEFT);
		pg.drawImage(inlineImage, 48 + (int) offset, gameState.screenHeight - 39,
				Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Pause menu over the saved screenshot. With gameState.shaking false it lists six entries and
	 * the music and vibration states, the active choice in 255, 255, 0 and the other in 170 grey.
	 * gameState.multiplier picks the entry drawn again in 255, 0, 0; with shaking true, entry 2
	 * shows the key help page instead.
	 */
	void drawMenu(Graphics pg) {
		int tableX = 42;
		int tableY = 80;
		int vibrationX = 30;
		int vibrationY = 95;
		int col3 = 112;
		int col4 = 125;
		int col5 = 139;
		pg.setFont(TextUtil.mediumFont);
		drawScreenshot(pg);
		if (!gameState.shaking) {
			TextUtil.drawOutlinedText(pg, strings.optionsUpper,
					gameState.centerX, 30, Graphics.TOP | Graphics.HCENTER,
					255, 255, 0, 0, 26, 68);
			TextUtil.drawOutlinedText(pg, "1. " + strings.resumeLabel,
					gameState.centerX, 50, Graphics.TOP | Graphics.HCENTER,
					255, 255, 255, 0, 0, 0);
			TextUtil.drawOutlinedText(pg, "2. " + strings.helpLabel,
					gameState.centerX, 65, Graphics.TOP | Graphics.HCENTER,
					255, 255, 255, 0, 0, 0);
			TextUtil.drawOutlinedText(pg, "3. " + strings.musicLabel, tableX,
					tableY, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0, 0);
			TextUtil.drawOutlinedText(pg, "4. " + strings.vibrationLabel, vibrationX,
					vibrationY, Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0, 0);
			TextUtil.drawOutlinedText(pg, "5. " + strings.mainMenuLabel,
					gameState.centerX, 110, Graphics.TOP | Graphics.HCENTER,
					255, 255, 255, 0, 0, 0);
			TextUtil.drawOutlinedText(pg, "6. " + strings.exitLabel,
					gameState.centerX, 125, Graphics.TOP | Graphics.HCENTER,
					255, 255, 255, 0, 0, 0);
			if (gameState.musicOn) {
				TextUtil.drawOutlinedText(pg, strings.onLabel, col3, tableY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 0, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, "/", col4, tableY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, strings.offLabel, col5, tableY,
						Graphics.TOP | Graphics.HCENTER, 170, 170, 170, 0, 26,
						68);
			} else {
				TextUtil.drawOutlinedText(pg, strings.onLabel, col3, tableY,
						Graphics.TOP | Graphics.HCENTER, 170, 170, 170, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, "/", col4, tableY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, strings.offLabel, col5, tableY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 0, 0, 26, 68);
			}
			if (gameState.vibrationOn) {
				TextUtil.drawOutlinedText(pg, strings.onLabel, col3, vibrationY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 0, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, "/", col4, vibrationY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, strings.offLabel, col5, vibrationY,
						Graphics.TOP | Graphics.HCENTER, 170, 170, 170, 0, 26,
						68);
			} else {
				TextUtil.drawOutlinedText(pg, strings.onLabel, col3, vibrationY,
						Graphics.TOP | Graphics.HCENTER, 170, 170, 170, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, "/", col4, vibrationY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 255, 0, 26,
						68);
				TextUtil.drawOutlinedText(pg, strings.offLabel, col5, vibrationY,
						Graphics.TOP | Graphics.HCENTER, 255, 255, 0, 0, 26, 68);
			}
		}
		switch (gameState.multiplier) {
			case 1 :
				TextUtil.drawOutlinedText(pg, "1. " + strings.resumeLabel,
						gameState.centerX, 50, Graphics.TOP | Graphics.HCENTER,
						255, 0, 0, 0, 0, 0);
				break;
			case 2 :
				if (gameState.shaking) {
					TextUtil.drawOutlinedText(pg, strings.helpTitle,
							gameState.centerX, 25, Graphics.TOP
									| Graphics.HCENTER, 0, 149, 185, 0, 26, 68);
					TextUtil.drawOutlinedText(pg, strings.key4Label, 60, 40,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.key6Label, 60, 51,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.key2Label, 60, 62,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.key8Label, 60, 73,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.key5Label, 60, 84,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.key1Label, 60, 95,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.key3Label, 60, 106,
							Graphics.TOP | Graphics.LEFT, 255, 255, 255, 0, 0,
							0);
					TextUtil.drawOutlinedText(pg, strings.keyHintLine1,
							gameState.centerX, 120, Graphics.TOP
									| Graphics.HCENTER, 255, 255, 255, 0, 0, 0);
					TextUtil.drawOutlinedText(pg, strings.keyHintLine2,
							gameState.centerX, 135, Graphics.TOP
									| Graphics.HCENTER, 255, 255, 255, 0, 0, 0);
				} else {
					TextUtil.drawOutlinedText(pg, "2. " + strings.helpLabel,
							gameState.centerX, 65, Graphics.TOP
									| Graphics.HCENTER, 255, 0, 0, 0, 0, 0);
				}
				break;
			case 3 :
				TextUtil.drawOutlinedText(pg, "3. " + strings.musicLabel,
						tableX, tableY, Graphics.TOP | Graphics.LEFT, 255, 0,
						0, 0, 0, 0);
				pg.drawImage(GameCanvas.instance.selectMenu.arrowLeftImage, col3
						- 10
						- GameCanvas.instance.selectMenu.arrowLeftImage
								.getWidth(), tableY, Graphics.TOP
						| Graphics.LEFT);
				pg.drawImage(GameCanvas.instance.selectMenu.arrowRightImage,
						col5 + 13, tableY, Graphics.TOP | Graphics.LEFT);
				break;
			case 4 :
				TextUtil.drawOutlinedText(pg, "4. " + strings.vibrationLabel,
						vibrationX, vibrationY, Graphics.TOP | Graphics.LEFT, 255, 0, 0, 0,
						0, 0);
				pg.drawImage(GameCanvas.instance.selectMenu.arrowLeftImage, col3
						- 10
						- GameCanvas.instance.selectMenu.arrowLeftImage
								.getWidth(), vibrationY, Graphics.TOP
						| Graphics.LEFT);
				pg.drawImage(GameCanvas.instance.selectMenu.arrowRightImage,
						col5 + 13, vibrationY, Graphics.TOP | Graphics.LEFT);
				break;
			case 5 :
				TextUtil.drawOutlinedText(pg, "5. " + strings.mainMenuLabel,
						gameState.centerX, 110, Graphics.TOP
								| Graphics.HCENTER, 255, 0, 0, 0, 0, 0);
				break;
			case 6 :
				TextUtil.drawOutlinedText(pg, "6. " + strings.exitLabel,
						gameState.centerX, 125, Graphics.TOP
								| Graphics.HCENTER, 255, 0, 0, 0, 0, 0);
				break;
			default :
				break;
		}
		pg.setFont(TextUtil.mediumFont);
		if (gameState.shaking) {
			TextUtil.drawOutlinedText(pg, strings.backLabel, 2,
					gameState.screenHeight - 2,
					Graphics.BOTTOM | Graphics.LEFT, 255, 255, 0, 0, 0, 0);
		} else {
			TextUtil.drawOutlinedText(pg, strings.saveLabel, 3,
					gameState.screenHeight - 2,
					Graphics.BOTTOM | Graphics.LEFT, 255, 255, 0, 0, 0, 0);
		}
	}

	/**
	 * Copies the back buffer into GameCanvas.logoImage, which drawScreenshot shows behind the
	 * pause menu.
	 */
	public void createScreenshot() {
		GameCanvas.instance.logoImage = Image
				.createImage(GameCanvas.instance.backBuffer);
	}

	public void drawScreenshot(Graphics pg) {
		pg.drawImage(GameCanvas.instance.logoImage, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		drawOverlay(pg);
	}

	/**
	 * Point course score: 10 per remaining second, item values (plus10 20, plus5 10, minus5 -10,
	 * plus50 50, plus30 30, minus50 -50) and 5 per stunt, never below 0.
	 */
	public int computeScore() {
		int mins = lapMinutes;
		int secs = lapSeconds;
		FixedMath.fixedToInt(FixedMath.fixedMul(lapFraction, 6553600));
		// totalItems counts the plus items placed on a point course: slot3, slot4, slot6 and
		// slot7.
		int totalItems = road.slot3 + road.slot4 + road.slot6 + road.slot7;
		// 1:20 left gives (60 + 20) * 10 = 800.
		int timeScore = (mins * 60 + secs) * 10;
		int itemScore = itemCounts[0] * 20 + itemCounts[1] * 10
				- itemCounts[2] * 10 + itemCounts[3] * 50 + itemCounts[4] * 30
				- itemCounts[5] * 50;
		int collected = itemCounts[0] + itemCounts[1] + itemCounts[3]
				+ itemCounts[4];
		// For 10 items: all 10 add 500, 7 to 9 add 300, 6 adds nothing, 5 or fewer take away 200.
		// With no items placed, collected 0 equals totalItems 0 and the 500 applies.
		if (collected == totalItems) {
			itemScore += 500;
		} else if (collected >= totalItems * 7 / 10 && collected < totalItems) {
			itemScore += 300;
		} else if (collected <= totalItems / 2) {
			itemScore -= 200;
		}
		score = timeScore + itemScore
				+ (itemCounts[6] + itemCounts[7] + itemCounts[8]) * 5;
		if (score < 0) {
			score = 0;
		}
		return score;
	}

	public void drawOverlay(Graphics pg) {
		pg.drawImage(uiImage, 0, gameState.screenHeight, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	public void updateTime() {
		int timestamp = (int) (System.currentTimeMillis() - TextUtil.startTime);
		// elapsedMillis never moves backward, so a clock stepping back yields a zero delta.
		if (timestamp > elapsedMillis) {
			elapsedMillis = timestamp;
		}
		if (lastFrameMillis == -1) {
			lastFrameMillis = elapsedMillis;
		}
		frameDelta = elapsedMillis - lastFrameMillis;
		lastFrameMillis = elapsedMillis;
		// Deltas above 300 ms count as 300 ms; a zero or negative delta, as on the first frame,
		// becomes 250 ms and also sets running in phase 0.
		if (frameDelta > 300) {
			frameDelta = 300;
		} else if (frameDelta <= 0) {
			frameDelta = 250;
			if (phase == 0) {
				running = true;
			}
		}
		animTime += 250;
		if (animTime < 0) {
			animTime = 0;
		}
		// Milliseconds to fixed time: 100 ms gives fixedMul(6553600, 66) = 6600, about 0.1.
		frameDelta = FixedMath.fixedMul(FixedMath.intToFixed(frameDelta), 66);
	}

	/**
	 * Repeats the action stored by onKey once per frame; turns run twice, so a left action turns
	 * 4.0 and a right one 6.0 per frame.
	 */
	public void applyInput() {
		if (gameState.tickCount > 0) {
			switch (gameState.tickCount) {
				case 1 :
					accelerate();
					break;
				case 2 :
					turnLeft();
					turnLeft();
					break;
				case 3 :
					turnRight();
					turnRight();
					break;
				case 4 :
					brake();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * pendingAction holds a timed action measured from actionStartMillis in elapsedMillis. Value 1
	 * is set by startHop, 2 by crash and resumes after 1000 ms, and 3 and 4 are set by ramps and
	 * resume after 2000 ms.
	 */
	public void updateJumpState() {
		switch (pendingAction) {
			case 1 :
				// For the first 100 ms after a hop, jumpTimer is held at 1.1 (72090). Its decay
				// afterwards defines the window tested in updateCollisions.
				if (actionStartMillis + 100 >= elapsedMillis) {
					jumpTimer = 72090;
				} else if (actionStartMillis + 1000 <= elapsedMillis) {
					carDir.components[1] = savedSteer;
					// A hop that passed an obstacle earns the bonus popup and a count only in
					// a point course.
					if (hopping && hopCleared && !gameState.player.timeCourse) {
						bonusTimer = FixedMath.intToFixed(1);
						itemCounts[8]++;
					}
					pendingAction = 0;
				}
				break;
			case 2 :
				if (actionStartMillis + 1000 <= elapsedMillis) {
					running = true;
					pendingAction = 0;
				}
				break;
			case 3 :
				if (actionStartMillis + 2000 <= elapsedMillis) {
					running = true;
					pendingAction = 0;
				}
				break;
			case 4 :
				if (actionStartMillis + 2000 <= elapsedMillis) {
					running = true;
					pendingAction = 0;
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Moving: the frame's forward step comes from computeSpeedStep, drag lowers speed below the
	 * cap, and a finished animation loops segment 1 at 50.0 or more, otherwise segment 7. At
	 * exactly 60.0 no drag applies, so full speed holds. Stopped: the step is 0, and in phase 0 a
	 * finished animation or segments 50 to 54 go back to segment 0.
	 */
	public void updateSpeed() {
		if (speed > 0) {
			carSteer.components[2] = -computeSpeedStep(frameDelta);
			if (speed != MAX_SPEED) {
				// At 40.0 with frameDelta 0.1, speed drops to 39.9.
				setSpeed(speed + FixedMath.fixedMul(DRAG, frameDelta));
			} else if (boostAmount < 0 && player != null) {
				if (player.getCurrentSegment() >= 6
						&& player.getCurrentSegment() <= 12) {
					boostAmount = 98304;
					setPlayerState(1, true);
				} else if (player.getCurrentSegment() >= 50
						&& player.getCurrentSegment() <= 54) {
					boostAmount = 196608;
					setPlayerState(7, true);
				}
			}
			if (player != null && player.isFinished()) {
				if (speed <= MAX_SPEED && speed >= 3276800) {
					setPlayerState(1, true);
					boostAmount = 196608;
				} else {
					setPlayerState(7, true);
				}
			}
		} else {
			carSteer.components[2] = 0;
			setSpeed(0);
			if (player != null && phase == 0) {
				if (player.isFinished() || (player.getCurrentSegment() >= 50 && player
						.getCurrentSegment() <= 54)) {
					player.setCurrentSegment(0);
				}
			}
		}
	}

	/**
	 * Advances the animated trackPos move by moveSpeed * frameDelta, clamps it at moveDuration,
	 * and wraps the result into [0, 360.0) around moveStartPos. Once no move is running, phases 2
	 * and 3 hand over to gameState (stage 3, combo 2).
	 */
	public void updateMove() {
		if (moving) {
			moveProgress += FixedMath.fixedMul(moveSpeed, frameDelta);
			if (moveProgress > moveDuration) {
				moveProgress = moveDuration;
				moving = false;
			}
			if (movingForward) {
				if (moveStartPos + moveProgress > 23592960) {
					setTrackPos(moveStartPos + moveProgress - 23592960);
				} else {
					setTrackPos(moveStartPos + moveProgress);
				}
			} else if (moveStartPos - moveProgress < 0) {
				setTrackPos(moveStartPos - moveProgress + 23592960);
			} else {
				setTrackPos(moveStartPos - moveProgress);
			}
			// At the end of a move, a returning move makes trackPos the new base, and in phase 1
			// the character goes to segment 0.
			if (moveProgress == moveDuration) {
				if (returning) {
					moveStartPos = lastTrackPos = trackPos;
					returning = false;
				}
				if (phase == 1 && player != null) {
					player.startSegment(0);
					player.setLooping(false);
				}
			}
		} else {
			// Phases 2 and 3 both hand over with stage 3 and combo 2 once the end orbit is over,
			// on every frame from then on.
			if (phase == 3) {
				gameState.stage = 3;
				gameState.combo = 2;
			} else if (phase == 2) {
				gameState.stage = 3;
				gameState.combo = 2;
			}
		}
	}

	/**
	 * Per frame: ages the slide block, then either continues a ramp climb, fall or side ramp, or
	 * probes the block one carVel step ahead and reacts by its kind. carVel still holds the step
	 * from the previous drawWorld, or from crash, accelerate or brake.
	 */
	public void updateCollisions() {
		hitWall = null;
		if (slideBlock != null) {
			slideTimer -= frameDelta;
			if (slideTimer < 0) {
				slideBlock.drawOverride = false;
				slideBlock = null;
				slideTimer = 0;
			}
		}
		if (jumpActive > 0) {
			if (jumpActive == 1) {
				// Forward travel this frame is -carSteer.components[2], because forward steps are negative
				// z.
				jumpDistance += -carSteer.components[2];
				// Overshoot past 60.0 is taken off this frame's step so the climb ends at exactly
				// 60.0: 59.0 plus a 2.0 step gives 61.0, and the step -2.0 becomes -1.0.
				if (jumpDistance >= 3932160) {
					carSteer.components[2] += jumpDistance - 3932160;
					setPlayerState(3, false);
					carPos.components[1] = 1310720;
					jumpActive = 2;
					updateTrackDelta();
					bonusTimer = FixedMath.intToFixed(1);
					if (!gameState.player.timeCourse) {
						itemCounts[7]++;
					} else {
						addTime(3, false);
					}
				} else {
					// During the climb y is 18350/65536 of the distance, about 16.8 at 60.0,
					// before the landing height 20.0 is set above.
					carPos.components[1] = FixedMath.fixedMul(jumpDistance, 18350);
				}
			} else {
				// The fall lowers y by 205783 per frame, so from 20.0 it goes below 0 on the
				// seventh frame and is clamped to 0.
				carPos.components[1] -= 205783;
				if (carPos.components[1] < 0) {
					jumpActive = 0;
					carPos.components[1] = 0;
				}
			}
		} else if (jumpSide > 0) {
			if (jumpSide == 1) {
				rampDistance += -carSteer.components[2];
				// Same overshoot trim at 100.0; jumpSide returns straight to 0, since y is never
				// changed on a side ramp.
				if (rampDistance >= 6553600) {
					carSteer.components[2] += rampDistance - 6553600;
					setPlayerState(9, false);
					jumpSide = 0;
					updateTrackDelta();
					bonusTimer = FixedMath.intToFixed(1);
					if (!gameState.player.timeCourse) {
						itemCounts[6]++;
					} else {
						addTime(3, false);
					}
				}
			}
		} else {
			// With no ramp running, look for a block at the car's next position.
			hitWall = roadBlockAt(carPos.components[0] + carVel.components[0], carPos.components[2]
					+ carVel.components[2]);
			if (hitWall != null) {
				// Kind 7 launches only while the car is not yet past the block origin (larger z),
				// above 30.0 speed, and with the heading within 30.0 of 0 on either side; any
				// other heading crashes.
				if (hitWall.kind == 7
						&& carPos.components[2] + carVel.components[2] > hitWall.originZ
						&& speed > 1966080) {
					if (0 <= trackPos && trackPos < 1966080) {
						// The car snaps to the ramp's x and the climb starts from the gap to
						// maxCorner[1]; the camera swing is 90.0 - trackPos long, so heading 10.0
						// gives 80.0.
						carPos.components[0] = hitWall.originX;
						startJump(hitWall.maxCorner[1] - carPos.components[2],
								5898240 - trackPos);
						setHandFrame(1, 327680);
						pendingAction = 4;
						actionStartMillis = elapsedMillis;
					} else if (21626880 < trackPos && trackPos <= 23592960) {
						carPos.components[0] = hitWall.originX;
						startJump(hitWall.maxCorner[1] - carPos.components[2],
								5898240 + (23592960 - trackPos));
						setHandFrame(1, 327680);
						pendingAction = 4;
						actionStartMillis = elapsedMillis;
					} else {
						crash(0);
					}
					// A launch or a crash here ends any hop, so the camera height saved by
					// startHop is restored.
					if (savedSteer != 0) {
						carDir.components[1] = savedSteer;
						savedSteer = 0;
					}
				} else if (hitWall.kind == 6 && jumpTimer > 19661
						&& speed > 2621440) {
					if (0 <= trackPos && trackPos < 1966080) {
						carPos.components[0] = hitWall.originX;
						startJumpSide(hitWall.maxCorner[1] - carPos.components[2],
								5898240 + trackPos);
						setHandFrame(1, 327680);
						pendingAction = 3;
						actionStartMillis = elapsedMillis;
					} else if (21626880 < trackPos && trackPos <= 23592960) {
						carPos.components[0] = hitWall.originX;
						startJumpSide(hitWall.maxCorner[1] - carPos.components[2],
								5898240 - (23592960 - trackPos));
						setHandFrame(1, 327680);
						pendingAction = 3;
						actionStartMillis = elapsedMillis;
					} else {
						crash(0);
					}
					if (savedSteer != 0) {
						carDir.components[1] = savedSteer;
						savedSteer = 0;
					}
				} else if (hitWall.kind == 4 || hitWall.kind == 5
						|| hitWall.kind == 6) {
					if (slideBlock == null) {
						// Inside 0.1 < jumpTimer < 1.0, roughly 200 to 1100 ms after a hop at
						// about 66 per ms, the block is cleared if the animation is in segments 14
						// to 18, and nothing happens otherwise. Outside that window the car
						// crashes with a 10.0 pushback and kinds 4 to 6 are ignored for 7.0
						// through slideBlock.
						if (jumpTimer < 65536 && jumpTimer > 6554) {
							if (player != null
									&& player.getCurrentSegment() > 13
									&& player.getCurrentSegment() < 19) {
								setHandFrame(1, 196608);
								hopCleared = true;
							}
						} else {
							crash(655360);
							hitWall.drawOverride = true;
							slideBlock = hitWall;
							slideTimer = 458752;
						}
					}
				} else {
					// Every other kind stops the car and reverses its step.
					crash(0);
				}
			}
		}
		if (jumpTimer > 0) {
			jumpTimer -= frameDelta;
		}
	}

	public void drawWorld(Graphics pg) {
		// The car moves by its step rotated into the world, and the camera is placed the rotated
		// carDir away from the car.
		carVel.transformPoint(camMatrix, carSteer);
		camVel.transformPoint(camDir, carDir);
		carPos.add(carPos, carVel);
		camPos.add(carPos, camVel);
		// The crop window shifts horizontally with heading and grows with zoom.
		GameCanvas.scene.background.setCrop(cropX, 0, gameState.viewportWidth,
				gameState.viewportHeight + cropY);
		sceneTransform.setTranslationRotation(camPos, camRotation);
		viewMatrix.multiply(viewRotation, sceneTransform.transform);
		GameCanvas.scene.setTransform(FixedMath.fixedToMatrix(viewMatrix.elements));
		GameCanvas.scene.bindTarget(pg);
		GameCanvas.scene.clear(3);
		GameCanvas.scene.resize(3, 7);
		// selectMenu indexes 5 to 8 reuse the road scenes of 1 to 4; other indexes draw no road
		// scene.
		switch (GameCanvas.instance.selectMenu.selectedIndex) {
			case 1 :
				GameCanvas.scene.render(roadPompModel);
				break;
			case 2 :
				GameCanvas.scene.render(roadWowModel);
				break;
			case 3 :
				GameCanvas.scene.render(roadEverModel);
				break;
			case 4 :
				GameCanvas.scene.render(roadRainModel);
				break;
			case 5 :
				GameCanvas.scene.render(roadPompModel);
				break;
			case 6 :
				GameCanvas.scene.render(roadWowModel);
				break;
			case 7 :
				GameCanvas.scene.render(roadEverModel);
				break;
			case 8 :
				GameCanvas.scene.render(roadRainModel);
				break;
			default :
				break;
		}
		GameCanvas.scene.resize(3, 8);
		// The shadow uses the car's x and z at y 1.0, so it stays on the ground during ramps.
		shadowPos.components[0] = carPos.components[0];
		shadowPos.components[1] = 65536;
		shadowPos.components[2] = carPos.components[2];
		// the shadow shrinks while the character is in the air
		if (player != null) {
			if (player.getCurrentSegment() == 13
					|| player.getCurrentSegment() == 19
					|| player.getCurrentSegment() == 27
					|| player.getCurrentSegment() == 28
					|| player.getCurrentSegment() >= 63
					&& player.getCurrentSegment() <= 64) {
				shadowScale.components[0] = 55000;
				shadowScale.components[1] = 0;
				shadowScale.components[2] = 55000;
			} else if (player.getCurrentSegment() == 14
					|| player.getCurrentSegment() == 18
					|| player.getCurrentSegment() == 25
					|| player.getCurrentSegment() == 26
					|| player.getCurrentSegment() >= 61
					&& player.getCurrentSegment() <= 62) {
				shadowScale.components[0] = 45000;
				shadowScale.components[1] = 0;
				shadowScale.components[2] = 45000;
			} else if (player.getCurrentSegment() == 15
					|| player.getCurrentSegment() == 17
					|| player.getCurrentSegment() == 23
					|| player.getCurrentSegment() == 24
					|| player.getCurrentSegment() >= 57
					&& player.getCurrentSegment() <= 60) {
				shadowScale.components[0] = 35000;
				shadowScale.components[1] = 0;
				shadowScale.components[2] = 35000;
			} else if (player.getCurrentSegment() != 16
					&& player.getCurrentSegment() != 20
					&& player.getCurrentSegment() != 21
					&& player.getCurrentSegment() != 22) {
				// The != chain sends segments 16, 20, 21 and 22 to the smallest scale below, and
				// every remaining segment gets 1.0.
				shadowScale.components[0] = 65536;
				shadowScale.components[1] = 0;
				shadowScale.components[2] = 65536;
			} else {
				shadowScale.components[0] = 20000;
				shadowScale.components[1] = 0;
				shadowScale.components[2] = 20000;
			}
		}
		// The scale overwrites diagonal elements 0, 5 and 10, with y 0 flattening the model; if
		// player is null the last scale, initially all zero, is kept.
		shadowMatrix.setTranslation(shadowPos.components[0], shadowPos.components[1],
				shadowPos.components[2]);
		shadowMatrix.elements[0] = shadowScale.components[0];
		shadowMatrix.elements[5] = shadowScale.components[1];
		shadowMatrix.elements[10] = shadowScale.components[2];
		// Same scaled heading as camMatrix, trackPos times 1144 in fixed units, plus a constant
		// 205887 for the models.
		shadowRot.setRotation(0, 65536, 0, (int)
				(FixedMath.fixedToFloatRounded(trackPos) * 1144.0F) + 205887);
		shadowMatrix.postMultiply(shadowRot);
		GameCanvas.scene.pushTransform();
		shadowTransform.set(FixedMath.fixedToMatrix(shadowMatrix.elements));
		GameCanvas.scene.multiplyTransform(shadowTransform);
		GameCanvas.scene.render(shadowModel);
		GameCanvas.scene.popTransform();
		carMatrix.setTranslation(carPos.components[0], carPos.components[1], carPos.components[2]);
		carRotMatrix.setRotation(0, 65536, 0, (int)
				(FixedMath.fixedToFloatRounded(trackPos) * 1144.0F) + 205887);
		carMatrix.postMultiply(carRotMatrix);
		GameCanvas.scene.pushTransform();
		carTransform.set(FixedMath.fixedToMatrix(carMatrix.elements));
		GameCanvas.scene.multiplyTransform(carTransform);
		switch (gameState.character) {
			case 1 :
				GameCanvas.scene.render(boyModel);
				break;
			case 2 :
				GameCanvas.scene.render(girlModel);
				break;
			default :
				GameCanvas.scene.render(girlModel);
				break;
		}
		GameCanvas.scene.popTransform();
		// Road blocks come last, drawn with the same view matrix and selected by the car position.
		drawRoadBlocks(viewMatrix, carPos, false, false);
		GameCanvas.scene.releaseTarget();
	}

	/**
	 * Appends one replay sample per frame (x, y, z, heading and animation segment) while
	 * recording, until maxReplayEvents is reached; without a player the action slot keeps its old
	 * value but the count still advances.
	 */
	public void recordGhost() {
		if (gameState.recordingGhost
				&& gameState.player.replayCount < gameState.player.maxReplayEvents) {
			gameState.player.replayPosX[gameState.player.replayCount] = carPos.components[0];
			gameState.player.replayPosY[gameState.player.replayCount] = carPos.components[1];
			gameState.player.replayPosZ[gameState.player.replayCount] = carPos.components[2];
			gameState.player.replayHeadings[gameState.player.replayCount] = trackPos;
			if (player != null) {
				gameState.player.replayActions[gameState.player.replayCount] = player
						.getCurrentSegment();
			}
			gameState.player.replayCount++;
		}
	}

	/**
	 * Phase values: 0 is racing, 1 the countdown, 2 shows gameOverImage after failRace, 3 shows
	 * stageClearImage after clearStage, and 4 returns true. In phase 0, running out of time
	 * calls failRace. Passing finishZ (z decreasing) calls clearStage on a time course;
	 * otherwise the score is compared with the selected stage's threshold.
	 */
	public boolean updateGame(Graphics pg) {
		if (phase == 0) {
			if (!advanceTime(frameDelta)) {
				failRace();
			} else {
				// clearStage and failRace move phase away from 0, so the finish is judged once. On
				// a point course with selectedIndex outside 5 to 8, or difficulty other than 1 or
				// 2, neither is called and the check repeats each frame.
				if (carPos.components[2] < finishZ) {
					if (gameState.player.timeCourse) {
						clearStage();
					} else {
						switch (GameCanvas.instance.selectMenu.selectedIndex) {
							case 5 :
								if (gameState.difficulty == 1) {
									if (computeScore() >= gameState.distances[0]) {
										clearStage();
									} else {
										failRace();
									}
								} else if (gameState.difficulty == 2) {
									if (computeScore() >= gameState.intervals[0]) {
										clearStage();
									} else {
										failRace();
									}
								}
								break;
							case 6 :
								if (gameState.difficulty == 1) {
									if (computeScore() >= gameState.distances[1]) {
										clearStage();
									} else {
										failRace();
									}
								} else if (gameState.difficulty == 2) {
									if (computeScore() >= gameState.intervals[1]) {
										clearStage();
									} else {
										failRace();
									}
								}
								break;
							case 7 :
								if (gameState.difficulty == 1) {
									if (computeScore() >= gameState.distances[2]) {
										clearStage();
									} else {
										failRace();
									}
								} else if (gameState.difficulty == 2) {
									if (computeScore() >= gameState.intervals[2]) {
										clearStage();
									} else {
										failRace();
									}
								}
								break;
							case 8 :
								if (gameState.difficulty == 1) {
									if (computeScore() >= gameState.distances[3]) {
										clearStage();
									} else {
										failRace();
									}
								} else if (gameState.difficulty == 2) {
									if (computeScore() >= gameState.intervals[3]) {
										clearStage();
									} else {
										failRace();
									}
								}
								break;
							default :
								break;
						}
					}
				}
				// coinsCollected grows by 10000 per frame and is copied into gameState.itemSpinAngle.
				coinsCollected += 10000;
				gameState.itemSpinAngle = coinsCollected;
				// Pickups are tested only in the car's current block; a picked item is hidden and
				// counted.
				SceneObject item = itemAt(carPos.components[0], carPos.components[2]);
				if (item != null) {
					item.visible = false;
					if (item.kind == GameCanvas.instance.loadingScreen.plus50Kind) {
						addFloatingItem(itemPlusImage, itemPlus50Image);
						itemCounts[3]++;
					} else if (item.kind == GameCanvas.instance.loadingScreen.plus30Kind) {
						addFloatingItem(itemPlusImage, itemPlus30Image);
						itemCounts[4]++;
					} else if (item.kind == GameCanvas.instance.loadingScreen.minus50Kind) {
						addFloatingItem(itemMinusImage, itemMinus50Image);
						itemCounts[5]++;
					} else if (item.kind == GameCanvas.instance.loadingScreen.plus10Kind) {
						// plus10 and plus5 items add time on a point course (counting down) and subtract
						// it on a time course (counting up); minus5 items do the reverse.
						boolean timed = !gameState.player.timeCourse;
						addFloatingItem(itemPlusImage, itemPlus10Image);
						addTime(10, timed);
						itemCounts[0]++;
					} else if (item.kind == GameCanvas.instance.loadingScreen.plus5Kind) {
						boolean timed = !gameState.player.timeCourse;
						addFloatingItem(itemPlusImage, itemPlus5Image);
						addTime(5, timed);
						itemCounts[1]++;
					} else if (item.kind == GameCanvas.instance.loadingScreen.minus5Kind) {
						addFloatingItem(itemMinusImage, itemMinus5Image);
						addTime(5, gameState.player.timeCourse);
						itemCounts[2]++;
					}
				}
				// Popups rise as their timers fall: the offset is timer / 0.2 * 6 in whole steps,
				// so 1.0 gives 30 px and anything below 0.2 gives 0.
				for (int i = 0; i < 3; i++) {
					if (popupTimers[i] > 0) {
						int offset = popupTimers[i]
								/ FixedMath.toFixedRounded(0.2F) * 6;
						pg.drawImage(popupIcons[i], gameState.centerX - 13,
								53 + offset, Graphics.TOP | Graphics.LEFT);
						pg.drawImage(popupLabels[i], gameState.centerX,
								50 + offset, Graphics.TOP | Graphics.LEFT);
						popupTimers[i] -= frameDelta;
					}
				}
				if (bonusTimer > 0) {
					int offset = bonusTimer / FixedMath.toFixedRounded(0.2F)
							* 6;
					pg.drawImage(itemPlusImage, gameState.centerX - 13,
							63 + offset, Graphics.TOP | Graphics.LEFT);
					pg.drawImage(item3PlusImage, gameState.centerX,
							60 + offset, Graphics.TOP | Graphics.LEFT);
					bonusTimer -= frameDelta;
				}
			}
		} else if (phase == 1) {
			// The countdown advances only while the animation is at segment 5; when it ends the
			// race starts and ghost recording begins.
			if (player != null && player.getCurrentSegment() == 5) {
				if (drawCountdown(pg, frameDelta)) {
					phase = 0;
					if (gameState.musicOn) {
						GameCanvas.instance.goSound.stop();
						GameCanvas.instance.mainSound.play();
					}
					running = true;
					gameState.recordingGhost = true;
				}
			}
		} else if (phase == 2) {
			pg.drawImage(gameOverImage, gameState.centerX, 30, Graphics.TOP
					| Graphics.HCENTER);
			gameState.recordingGhost = false;
		} else if (phase == 3) {
			pg.drawImage(stageClearImage, gameState.centerX, 30, Graphics.TOP
					| Graphics.HCENTER);
			gameState.recordingGhost = false;
		} else if (phase == 4) {
			return true;
		}
		return false;
	}

	/**
	 * The face frame ping-pongs 0, 1, 2, 1, 0, advancing every 0.5 of frame time. handState
	 * applies while handTimer is positive, then row 0 is used again. Faces are drawn only for
	 * character 1 and 2.
	 */
	public void drawHud(Graphics pg) {
		drawOverlay(pg);
		drawTimer(pg);
		drawSpeedGauge(pg);
		drawProgressGauge(pg);
		if (gameState.character == 1) {
			if (handTimer > 0) {
				pg.drawImage(boyFrames[handState][handFrame], 147,
						gameState.screenHeight - 27, Graphics.BOTTOM
								| Graphics.LEFT);
				handTimer -= frameDelta;
			} else {
				pg.drawImage(boyFrames[0][handFrame], 147,
						gameState.screenHeight - 27, Graphics.BOTTOM
								| Graphics.LEFT);
			}
		} else if (gameState.character == 2) {
			if (handTimer > 0) {
				pg.drawImage(girlFrames[handState][handFrame], 147,
						gameState.screenHeight - 27, Graphics.BOTTOM
								| Graphics.LEFT);
				handTimer -= frameDelta;
			} else {
				pg.drawImage(girlFrames[0][handFrame], 147,
						gameState.screenHeight - 27, Graphics.BOTTOM
								| Graphics.LEFT);
			}
		}
		frameTimer += frameDelta;
		if (frameTimer > 32768) {
			frameTimer = 0;
			if (handFrame >= 2) {
				handFrameUp = false;
			} else if (handFrame <= 0) {
				handFrameUp = true;
			}
			if (handFrameUp) {
				handFrame++;
			} else {
				handFrame--;
			}
		}
		pg.drawImage(handImage, 144, gameState.screenHeight - 26, Graphics.BOTTOM
				| Graphics.LEFT);
	}

	/**
	 * Reads tensSeconds, unitSeconds and the adjusted limit from drawTimer, which drawHud calls
	 * earlier in the same frame. With limit 2:30 on a time course, 2:25 to 2:29 show 5 down to 1
	 * seconds; on a point course 0:05 to 0:01 show the seconds left.
	 */
	public void drawLapWarning(Graphics pg) {
		if (gameState.player.timeCourse) {
			if (lapMinutes == bestMinutesAdj && tensSeconds == bestTensAdj) {
				pg.setFont(TextUtil.mediumFont);
				switch (unitSeconds) {
					case 5 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 5 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 6 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 4 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 7 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 3 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 8 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 2 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 9 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 1 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					default :
						break;
				}
			}
		} else {
			if (lapMinutes == 0 && tensSeconds == 0) {
				pg.setFont(TextUtil.mediumFont);
				switch (unitSeconds) {
					case 1 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 1 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 2 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 2 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 3 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 3 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 4 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 4 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					case 5 :
						TextUtil.drawOutlinedText(pg, strings.timerPrefix
								+ " 5 sec.", gameState.centerX,
								gameState.centerY - 50, Graphics.TOP
										| Graphics.HCENTER, 255, 0, 0, 255,
								255, 0);
						break;
					default :
						break;
				}
			}
		}
	}

	/**
	 * Returns true once updateGame reports phase 4. The 3D scene is rendered first, so the popups,
	 * HUD and warnings drawn afterwards appear on top.
	 */
	public boolean update(Graphics pg) {
		boolean finished = false;
		updateTime();
		applyInput();
		updateJumpState();
		if (player != null) {
			player.update(animTime);
		}
		updateSpeed();
		updateMove();
		updateCollisions();
		drawWorld(pg);
		recordGhost();
		if (updateGame(pg)) {
			finished = true;
		}
		drawHud(pg);
		drawLapWarning(pg);
		// The options label is shown only while racing.
		if (phase == 0) {
			pg.setFont(TextUtil.mediumFont);
			TextUtil.drawOutlinedText(pg, strings.optionsTitle,
					gameState.screenWidth - 1, gameState.screenHeight - 2,
					Graphics.BOTTOM | Graphics.RIGHT, 0, 149, 185, 0, 0, 0);
		}
		return finished;
	}

	/**
	 * Actions run at once, and accelerate, turns and brake are also stored in gameState.tickCount
	 * so applyInput repeats them each frame; zoom and hop are not stored.
	 */
	public void onKey(int keyCode) {
		switch (keyCode) {
			// Key code -7 in phase 0 pauses: music stops, gameState moves to stage 3 combo 1, the
			// screen is captured for the menu, and the animation and its time are saved.
			case -7 :
				if (phase == 0) {
					if (gameState.musicOn) {
						GameCanvas.instance.mainSound.stop();
					}
					gameState.stage = 3;
					gameState.combo = 1;
					createScreenshot();
					if (player != null) {
						gameState.pausedAnimation = player;
					}
					gameState.pausedAnimTime = animTime;
					gameState.over = true;
				}
				break;
			case Canvas.KEY_STAR :
				TextUtil.initialized = !TextUtil.initialized;
				break;
			// Listing these keys here keeps them from reaching the getGameAction fallback below.
			case Canvas.KEY_NUM0 :
			case Canvas.KEY_NUM7 :
			case Canvas.KEY_NUM9 :
				break;
			case Canvas.KEY_NUM1 :
				zoomIn();
				break;
			case Canvas.KEY_NUM2 :
				accelerate();
				gameState.tickCount = 1;
				break;
			case Canvas.KEY_NUM3 :
				zoomOut();
				break;
			case Canvas.KEY_NUM4 :
				turnLeft();
				gameState.tickCount = 2;
				break;
			case Canvas.KEY_NUM5 :
				startHop();
				break;
			case Canvas.KEY_NUM6 :
				turnRight();
				gameState.tickCount = 3;
				break;
			case Canvas.KEY_NUM8 :
				brake();
				gameState.tickCount = 4;
				break;
			default :
				switch (GameCanvas.instance.getGameAction(keyCode)) {
					case Canvas.UP :
						accelerate();
						gameState.tickCount = 1;
						break;
					case Canvas.LEFT :
						turnLeft();
						gameState.tickCount = 2;
						break;
					case Canvas.RIGHT :
						turnRight();
						gameState.tickCount = 3;
						break;
					case Canvas.DOWN :
						brake();
						gameState.tickCount = 4;
						break;
					case Canvas.FIRE :
						startHop();
						break;
					default :
						break;
				}
				break;
		}
	}
}
