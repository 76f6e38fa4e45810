package com.welvelor.nf3d;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public class Renderer
{

	// /////////////////////////////////////////////////////////////////////
	// DATA
	// /////////////////////////////////////////////////////////////////////

	int[] scratch = new int[10];

	/**
	 * Number of saved transforms, from 0 to 32. It indexes the next free slot in matrixStack.
	 */
	private int stackDepth = 0;
	private Transform[] matrixStack = null;

	// /////////////////////////////////////////////////////////////////////
	// RENDERING STATE
	// /////////////////////////////////////////////////////////////////////

	// main engine objects
	public Graphics3D graphics3D = null;

	public Camera camera = null;
	public Background background = null;

	/**
	 * Current model transform. render applies it to the whole node passed in.
	 */
	Transform worldTransform = null;

	// remember the viewport coordinates.
	int[] viewport = new int[4];

	// Constructor just initializes data.
	public Renderer(int vp_x, int vp_y, int vp_width, int vp_height)
	{
		this.initialize(vp_x, vp_y, vp_width, vp_height);
	}

	// Initializer sets up the 3D objects and the viewport
	public void initialize(int vp_x, int vp_y, int vp_width, int vp_height)
	{
		// Set the viewport localtions.
		this.viewport[0] = vp_x;
		this.viewport[1] = vp_y;
		this.viewport[2] = vp_width;
		this.viewport[3] = vp_height;

		// Get the 3D graphics object and set the viewport size.
		this.graphics3D = Graphics3D.getInstance();
		// bindTarget resets the M3G viewport to the full target, so these values are kept and
		// applied again there.
		this.graphics3D.setViewport(this.viewport[0], this.viewport[1], this.viewport[2], this.viewport[3]);

		// Create the new camera
		this.camera = new Camera();

		// Create the new background
		this.background = new Background();

		// Create the new world root transform.
		this.worldTransform = new Transform();
		this.worldTransform.setIdentity();

		// setup the matrix stack
		this.matrixStack = new Transform[32]; // 32 levels deep
		// All 32 slots are allocated up front, so a push copies into an existing Transform and
		// never allocates.
		for (int i = 0; i < 32; ++i)
		{
			this.matrixStack[i] = new Transform();
		}
	}

	// Set the current background fill colour.
	public void setBackgroundColor(int color)
	{
		this.background.setColor(color);
	}

	// Clear the screen and Z buffer
	public void clear(int type)
	{
		// type is ignored. What gets cleared depends only on the Background settings.
		this.graphics3D.clear(this.background);
	}

	// Render the node provided.
	public void render(GroupNode objects)
	{
		this.graphics3D.render(objects.getNode(), this.worldTransform);
	}

	// Create a standard perspective view matrix
	public void setPerspective(float fieldOfView, float aspect, float nearClip, float farClip)
	{
		// tell the camera it's used for perspective
		this.camera.setPerspective(fieldOfView, aspect, nearClip, farClip);

		// set the identity matrix to be used as the view point.
		Transform world = new Transform();
		// Each call replaces the camera transform with identity, putting the camera at the origin.
		world.setIdentity();

		// set the camera.
		this.graphics3D.setCamera(this.camera, world);
	}

	public void bindTarget(Graphics buffer)
	{
		this.graphics3D.bindTarget(buffer);
		// Must follow bindTarget, which overrides any earlier viewport.
		this.graphics3D.setViewport(this.viewport[0], this.viewport[1], this.viewport[2], this.viewport[3]);
	}

	public void releaseTarget()
	{
		this.graphics3D.releaseTarget();
	}

	// ---------------------------------------------------------------------
	// TRANSFORM CALLS
	// ---------------------------------------------------------------------

	// Push the current operator to the stack
	public void pushTransform()
	{
		// bail if the matrix stack is full
		if (this.stackDepth == 32)
			return;

		// push another matrix
		this.matrixStack[this.stackDepth++].set(this.worldTransform);
	}

	/**
	 * Pushes past 32 are dropped, so after an overflow the pops restore older levels. A pop on an
	 * empty stack leaves worldTransform as it is.
	 */
	public void popTransform()
	{
		// bail if the matrix stack is empty
		if (this.stackDepth == 0)
			return;
		this.worldTransform.set(this.matrixStack[--this.stackDepth]);
	}

	/**
	 * Sixteen floats in row-major order, which M3G's Transform.set expects.
	 */
	public void setTransform(float[] values)
	{
		this.worldTransform.set(values);
	}

	public void multiplyTransform(Transform rhs)
	{
		// world = world * rhs, so rhs acts on vertices before the existing transform.
		this.worldTransform.postMultiply(rhs);
	}

	// width and height of the current buffer
	public void resize(int width, int height)
	{
		// pass resize information to interested code
		AppearanceNode.setRenderState(width, height);
	}
}
