/*
 * Parses one binary scene stream into a tree of scene nodes. read validates the header and then
 * calls readObject, which dispatches on a type int to node readers; these recurse through
 * readObject for child nodes and through readReference for resources. During a parse, objectTable
 * collects scene nodes, which animation tracks select as targets by index. nodeTable collects
 * resources: tag 3 entries fetch a resource by index, while tag 2 entries read it inline. Fields
 * must be read in stream order, and several exist only from certain file versions.
 */
package com.welvelor.nf3d;

public class SceneReader {

	private DataReader			input		= null;
	private int					fileVersion;

	/**
	 * Positions are multiplied by vertexScale while decoding, and the vertex buffer receives
	 * 1/vertexScale, which is 0.1 for 10. Texture coordinates work the same way with texCoordScale
	 * and 1/255.
	 */
	private int					vertexScale	= 10;
	private int					texCoordScale	= 255;

	private ObjectList	objectTable;
	private ObjectList	nodeTable;


	public SceneNode read(DataReader input) throws Exception {
		this.input = input;

		if(this.input != null) {
			FileHeader fileHeader = new FileHeader();
			fileHeader.readFrom(this.input);
			fileVersion = fileHeader.version;

			// The checks run in this order, and each throws its own LoadException code: magic, a
			// version above 0x00010104, colour format, then data format. fileVersion is set first
			// so the readers below can use it.
			if(fileHeader.magic != 0x00534E47) {
				throw new LoadException(LoadException.INVALID_FILE_FORMAT);
			} else if (fileHeader.version > 0x00010104) {
				throw new LoadException(LoadException.INVALID_VERSION); // too new version	
			} else if (fileHeader.colorFormat != 1) {
				throw new LoadException(LoadException.INVALID_COLOR_FORMAT);
			} else if (fileHeader.dataFormat != 1) {
				throw new LoadException(LoadException.INVALID_DATA_FORMAT);
			}

			SceneNode result = null;

			// The tables are fresh on each call, so ID references can only reach objects read
			// earlier in this same stream.
			objectTable = new ObjectList();
			nodeTable = new ObjectList();

			byte type = this.input.readByte();

			if(type == 1) {
				result = readObject();
			}

			// The tables are released only on this success path; an exception leaves them in place
			// until the next read replaces them.
			objectTable.clear();
			objectTable = null;

			nodeTable.clear();
			nodeTable = null;

			this.input = null;
			input = null;

			return result;
		} else {
			throw new NullPointerException();
		}
	}

	SceneNode readObject() throws Exception {
		Object result = null;

		// Codes 1, 2, 3, 5 and 6 select a reader; any other code, including 4, throws
		// PARSING_ERROR. Each reader's result must be a SceneNode for the cast below.
		int type = input.readLittleEndianInt();

		switch(type) {
		case 1:
			result = readTransformNode();
			break;
		case 2:
			result = readNode(null);
			break;
		case 3:
			result = readMesh();
			break;
		case 5:
			result = readCamera();
			break;
		case 6:
			result = readAnimation();
			break;
		default:
			throw new LoadException(LoadException.PARSING_ERROR); // unknown object type
		}

		return (SceneNode)result;
	}

	RefCountedObject readReference() throws Exception {
		RefCountedObject objectRef = null;

		try {
			int objectType = input.readLittleEndianInt(); // read the referenced object's type
				switch(objectType) { // parse appropriate object
				case 1:  // appearance
					objectRef = readAppearance();
					break;
				case 6:  // texture
					objectRef = readTexture();
					break;
				case 5:  // material
					objectRef = readMaterial();
					break;
				case 7:  // vertexbuffer
					objectRef = readVertexBuffer();
					break;
				case 2:  // keyframe sequence
					objectRef = readFloatKeyframes();
					break;
				case 3:  // image
					objectRef = readImage();
					break;
				case 4:  // triangle strips
					objectRef = readTriangleStrip();
					break;
				// An unknown type returns null after consuming only its four-byte code, and
				// callers then cast that null to the type they expect.
				default: // skip over unknown object types
					break;
				}
		} catch(Exception e) {
            e.printStackTrace();
            throw e;
		}
		
		return objectRef;
	}

	/**
	 * Registers the controller before its tracks. It then reads, in order: the tracks, the key
	 * times, the named segments, a looping byte and a speed int.
	 */
	SceneNode readAnimation() throws Exception {
		AnimationController group = new AnimationController();

		objectTable.add(group);

		String name = input.readString(); // read name

		if (name != null) {
			group.setName(name);
		}

		// This is declared outside the loop, so a track whose tag is neither 2 nor 3 reuses the
		// previous track's sequence, or null for the first track.
		RefCountedObject keyframes = null;
		int childCount = input.readLittleEndianInt();

		for (int n = 0; n < childCount; n++) { // read keyframe sequence entries
			int typeRef = input.readByte();

			if (typeRef == 2) { // reference
				keyframes = readReference();
			} else if (typeRef == 3) { // reference by ID
				keyframes = (RefCountedObject)nodeTable.get(input.readLittleEndianInt());
			}

			// Targets are looked up by objectTable index, so they must appear earlier in the
			// stream.
			SceneNode target = (SceneNode)objectTable.get(input.readLittleEndianInt());

			group.addTrack((KeyframeSequence)keyframes, target);
		}

		group.setKeyCount(input.readLittleEndianInt()); // read total keycount

		if (group.getKeyCount() > 0) {
			int[] keyTimes = new int[group.getKeyCount()];

			input.readInts(keyTimes);
			group.setKeyTimes(keyTimes);
		}

		group.setSegmentCount(input.readLittleEndianInt()); // read segment entries

		if (group.getSegmentCount() > 0) {
			byte[] nameTmp = new byte[8];
			Segment[] segments = new Segment[group.getSegmentCount()];

			for (int n = 0; n < group.getSegmentCount(); n++) {
				segments[n] = new Segment();

				segments[n].startFrame = input.readLittleEndianInt();
				segments[n].endFrame = input.readLittleEndianInt();
				
				input.readFully(nameTmp);
				int len = 0;
				while(len < 8 && nameTmp[len] != 0) len++;
				segments[n].name = new String(nameTmp, 0, len);
			}

			group.setSegments(segments, group.getSegmentCount());
			name = null;
			segments = null;
		}

		group.setLooping((input.readByte() != 0)); // read looping flag

		group.setSpeed(input.readLittleEndianInt());

		return group;
	}

	/**
	 * Fills the given group, or a new GroupNode registered here when group is null. readCamera
	 * registers its own node before passing it in.
	 */
	SceneNode readNode(GroupNode group) throws Exception {
		if(group == null) {
			group = new GroupNode();
			objectTable.add(group);
		}

		String name = input.readString(); // read name

		int childCount = input.readLittleEndianInt(); // read childcount

		if (name != null) {
			group.setName(name);
		}

		Object child = null;

		for (int n = 0; n < childCount; n++) {  // read children
			int typeRef = input.readByte(); // referencing type

			if (typeRef == 1) { // object

				child = readObject();

				group.addChild((SceneNode)child);
			}

		}

		int typeRef = input.readByte();

		if (typeRef == 0) {
			group.setAnimation(null);
		} else {
			// A non-zero tag reads a full object, which must be an animation (type 6) for the cast
			// to succeed.
			group.setAnimation((AnimationController)readObject());
		}

		Vector3 translation = new Vector3();
		Quaternion rotation = new Quaternion();
		Vector3 scale       = new Vector3();
		Matrix4 transform   = new Matrix4();

		// The read order is translation (3 ints), rotation (4), scale (3), then matrix (16), 160
		// bytes in all. Only the matrix goes to setTransform.
		input.readVector3(translation);
		input.readVector4(rotation);
		input.readVector3(scale);

		input.readMatrix4(transform);

		group.setTransform(transform.toTransform());

		int yes;

		// From version 0x00010101 a flag byte follows here, and a non-zero flag is followed by one
		// int.
		if (fileVersion >= 0x00010101) {
			yes = input.readByte();
		} else {
			yes = 0;
		}

		if (yes != 0) {
			yes = input.readLittleEndianInt();
		}

		// From version 0x00010102 another flag byte follows, and a non-zero flag is followed by an
		// int and a byte.
		if (fileVersion >= 0x00010102) {
			yes = input.readByte();
		} else {
			yes = 0;
		}

		if (yes != 0) {
			yes = input.readLittleEndianInt();
			yes = input.readByte();
		}

		return group;
	}

	/**
	 * Reads the name, the vertex buffer entry, then an appearance entry and a strip entry per
	 * primitive. The mesh joins objectTable only after all its parts are read.
	 */
	SceneNode readMesh() throws Exception {
		int num;

		String name = input.readString(); // read object mesh name

		VertexData buffer = null;
		TriangleStripNode[] strips = null;
		AppearanceNode[] appearances = null;

		byte objectType = input.readByte();

		// Tag 2 reads the buffer inline and tag 3 fetches it by nodeTable index; any other tag
		// leaves it null.
		if (objectType == 2) { // reference
			buffer = (VertexData)readReference();
		} else if (objectType == 3) { // reference by ID
			buffer = (VertexData)nodeTable.get(input.readLittleEndianInt());
		}

		int primCount = input.readLittleEndianInt();

		if (primCount > 0) {
			appearances = new AppearanceNode[primCount];
			strips = new TriangleStripNode[primCount];

			for (int n = 0; n < primCount; n++) {
				byte type = input.readByte();

				if (type == 2) { // reference
					appearances[n] = (AppearanceNode)readReference();
				} else if (type == 3) { // reference by ID
					num = input.readLittleEndianInt();
					appearances[n] = (AppearanceNode)nodeTable.get(num);
				}

				type = input.readByte();

				if (type == 2) { // reference
					strips[n] = (TriangleStripNode)readReference();
				} else if (type == 3) { // reference by ID
					strips[n] = (TriangleStripNode)nodeTable.get(input.readLittleEndianInt());
				}


			}
		}

		if (fileVersion >= 0x00010104) {
			num = input.readLittleEndianInt(); // skipped value
		}

		MeshNode result = new MeshNode(buffer, strips, appearances);

		objectTable.add(result);

		if(name != null) {
			result.setName(name);
		}

		return result;
	}

	SceneNode readCamera() throws Exception {
		ComponentNode result = new ComponentNode();

		// Older files register the node, read its node body, then an optional component. Newer
		// files read the optional component first, then a byte and an int, and only then register
		// and read the body, so the component precedes the camera in objectTable.
		if(fileVersion < 0x00010101) {
			objectTable.add(result);
			readNode(result);

			if(input.readByte() == 1) {
				// A flag byte of 1 reads an object, which must be a TransformNode (type 1) for the
				// cast.
				result.setComponent((TransformNode)readObject());
			}
		} else {
			if(input.readByte() == 1) {
				result.setComponent((TransformNode)readObject());
			}

			int num = input.readByte();
			num = input.readLittleEndianInt();
			objectTable.add(result);

			readNode(result);
		}

		return result;
	}

	SceneNode readTransformNode() throws Exception {
		TransformNode node = new TransformNode();
		String name = input.readString();

		if(name != null) {
			node.setName(name);
		}

		objectTable.add(node);

		Vector3 translation = new Vector3();
		Quaternion  rotation = new Quaternion();
		Matrix4 transform   = new Matrix4();

		// The transform is built from the translation and rotation; the 16-int matrix that follows
		// is read past.
		input.readVector3(translation);
		input.readVector4(rotation);

		input.readMatrix4(transform);
		node.setTranslationRotation(translation, rotation);

		return node;
	}

	RefCountedObject readAppearance() throws Exception {
		AppearanceNode mapping = new AppearanceNode();

		// The appearance is registered before its inline material and texture, so it takes a lower
		// nodeTable index than either of them.
		nodeTable.add(mapping);

		byte	objType;

		objType = input.readByte();

		if (objType == 2) /* reference */

			mapping.setMaterial((MaterialNode)readReference());
		else if (objType == 3) /* reference by ID */

			mapping.setMaterial((MaterialNode)nodeTable.get(input.readLittleEndianInt()));

		/**
		 * 	Get the texture ID reference
		 **/

		objType = input.readByte();

		if (objType == 2) { /* reference */

				mapping.setTexture((TextureObject)readReference());
		}
		else if (objType == 3) { /* reference by ID */

			mapping.setTexture((TextureObject)nodeTable.get(input.readLittleEndianInt()));
		}

		return mapping;
	}

	RefCountedObject readImage() throws Exception {
		ImageObject tex = new ImageObject(new ImageDecoder(input));

		nodeTable.add(tex); // reference here

		return tex;
	}

	RefCountedObject readTriangleStrip() throws Exception { // read binary triangledata
		int i = input.readLittleEndianInt(); // read triangle count
		int stripType = 2;
		TriangleStripNode result = null;

		if (fileVersion >= 0x00010103)
			stripType = input.readByte();

		// For stripType 2, each triangle has three little-endian ints; for type 9, three
		// little-endian shorts widened to int. 4 triangles give 12 indices and strip lengths
		// {3,3,3,3}. Other types, or a count of zero or less, return null without registering
		// anything.
		if (i > 0) {
			if (stripType == 2) {
				int[] indices = new int[arraySize(i, 3)];
				int[] strip = new int[i];

				input.readInts(indices); // read all indices

				for (int n = 0; n < strip.length; n++) {
					strip[n] = 3;  // single tri-strips
				}

				result = new TriangleStripNode(indices, strip);

				nodeTable.add(result);
			} else if(stripType == 9) {
				short[] shortIndices = new short[arraySize(i, 3)];
				int[] indices = new int[shortIndices.length];
				int[] strip = new int[i];

				input.readShorts(shortIndices);

				for (int n = 0; n < shortIndices.length; n++) {
					indices[n] = shortIndices[n];
				}

				for (int n = 0; n < strip.length; n++) {
					strip[n] = 3;  // single tri-strips
				}

				result = new TriangleStripNode(indices, strip);

				nodeTable.add(result);
				shortIndices = null;
				indices = null;
				strip = null;
			}
		}

		return result;
	}

	RefCountedObject readMaterial() throws Exception {
		MaterialNode result = new MaterialNode();
		int[] i = new int[4];

		nodeTable.add(result);

		// Reads four little-endian ints, the first becoming the colour, then one more int in the
		// stream's big-endian order.
		for(int n = 0 ; n < 4 ; n++) {
			i[n] = input.readLittleEndianInt();
		}

		result.setColor(i[0]);
		i[0] = input.readRawInt();
		
		return result;
	}

	RefCountedObject readTexture() throws Exception {		
		Object texture = null;
		int textureID = -1;
		byte objType = input.readByte();

		// Tag 2 reserves the texture's slot with null before reading the image inline. Once the
		// image adds its own entry, as readImage does, the reserved slot sits at size() - 2 and is
		// filled with the texture.
		if(objType == 2) {
			nodeTable.add(null);
			
			ImageObject image = (ImageObject)readReference();
			
			textureID = nodeTable.size() - 2;
			texture = new TextureObject(image);
			nodeTable.set(textureID, texture);
		} else if(objType == 3) {  /* reference by ID */
			textureID = input.readLittleEndianInt();

			ImageObject image = (ImageObject)nodeTable.get(textureID);
			texture = new TextureObject(image);
			
			nodeTable.add(texture);
		} else {
			texture = new TextureObject(new ImageObject());
			nodeTable.add(texture);
		}

		// The trailing fields come in order: a blend flag byte, an int for setState, then a string
		// that is read past.
		boolean blendEnable = (input.readByte() != 0);
		((TextureObject)texture).setState(blendEnable, input.readLittleEndianInt());
		
		input.readString();

		return (RefCountedObject)texture;
	}

	RefCountedObject readVertexBuffer() throws Exception {
		VertexData vb = new VertexData();

		nodeTable.add(vb);

		int vertCount, blockCount, texCount, indexCount;
		float positionScale = 1f/vertexScale;
		float texScale = 1f/texCoordScale;

		vertCount = input.readLittleEndianInt();
		blockCount = input.readLittleEndianInt();

		if (vertCount > 0) {
			short[] verts = null;

			// Reads vertCount * blockCount * 3 shorts and passes vertCount * 3 as the count. For
			// example, vertCount 10 with blockCount 2 reads 60 shorts and passes 30.
			verts = new short[arraySize(arraySize(vertCount, blockCount), 3)];

			readScaledPositions(verts);
			vb.setPositions(verts, arraySize(vertCount, 3), positionScale);

			// blockCount pairs of six ints follow the positions, and they are read only when
			// vertCount is positive.
			VectorPair[] p = new VectorPair[blockCount];

			readVectorPairs(p);
		}

		texCount = input.readLittleEndianInt();

		if (texCount > 0) {
			short[] texCoords = new short[arraySize(texCount, 2)];

			readScaledTexCoords(texCoords);

			vb.setTexCoords(texCoords, texScale);
		} 

		indexCount = input.readLittleEndianInt();


		if (indexCount > 0) {
			int indices[] = new int[arraySize(indexCount, 3)];
			readInts(indices);
		}

		return vb;
	}

	RefCountedObject readFloatKeyframes() throws Exception {
		KeyframeSequence out = new KeyframeSequence();
		int interpolation, numKeys;

		nodeTable.add(out);

		interpolation = input.readLittleEndianInt();
		numKeys = input.readLittleEndianInt();
		float floatKeyValues[] = null;

		if (numKeys > 0) {        
			
			// Floats per key: 7 for code 1, 16 for codes 3 and 6, and 10 for code 4. Other codes
			// read no values and pass null.
			switch (interpolation) {
			case 1:
				floatKeyValues = new float[arraySize(numKeys, 7)];
				
				readFloats(floatKeyValues);
				break;
			case 3:
				floatKeyValues = new float[arraySize(numKeys, 16)];
				
				readFloats(floatKeyValues);
				break;
			case 4:
				floatKeyValues = new float[arraySize(numKeys, 10)];
				
				readFloats(floatKeyValues);
				break;
			case 6:
				floatKeyValues = new float[arraySize(numKeys, 16)];
				
				readFloats(floatKeyValues);
				break;
			}
		}

		out.setKeyframes(floatKeyValues, numKeys, interpolation);

		return out;
	}

	// element count for an array read from the file; its byte size must also fit in an int
	private static int arraySize(int count, int factor) throws Exception {
		// For factor 3 the limit is Integer.MAX_VALUE / 4 / 3 = 178956970, whose 12-byte total of
		// 2147483640 fits, while 178956971 throws. Factor 0 yields 0 for any non-negative count.
		if (count < 0 || factor < 0 || (factor > 0 && count > Integer.MAX_VALUE / 4 / factor)) {
			throw new LoadException(LoadException.INVALID_FILE_FORMAT);
		}
		return count * factor;
	}

	private void readScaledPositions(short[] s) throws Exception {    
		byte[] b = new byte[1024];
		int i, r = 0;
		// Each short uses four source bytes, low byte first, read in chunks of up to 1024 bytes.
		// Each value is multiplied by vertexScale, converted by fixedToInt and narrowed to short.
		int q = s.length * 4;
		int j = 0;

		for(i = 0 ; i < q ; i+= r) {
			r = b.length;

			if(i + r > q)
				r = q - i;

			input.readBytes(r, b);
			
			for(int k = 0 ; k < r && j < s.length ; k+= 4) {
				int value = (b[k+3]&0xff) << 24 | 
				            (b[k+2]&0xff) << 16 | 
				            (b[k+1]&0xff) << 8 | 
				            (b[k]&0xff);

				value = FixedMath.fixedToInt(value * vertexScale);
				s[j++] = (short)value;
			}
		}

		b = null;
	}

	private void readVectorPairs(VectorPair[] s) throws Exception {
		int s1, s2, s3, s4, s5, s6;

		// Each pair takes six little-endian ints: three for first, then three for second.
		for (int n = 0; n < s.length; n++) {
			s[n] = new VectorPair();
			s1 = input.readLittleEndianInt();
			s2 = input.readLittleEndianInt();
			s3 = input.readLittleEndianInt();
			s4 = input.readLittleEndianInt();
			s5 = input.readLittleEndianInt();
			s6 = input.readLittleEndianInt();

			s[n].first.components[0] = s1;
			s[n].first.components[1] = s2;
			s[n].first.components[2] = s3;
			s[n].second.components[0] = s4;
			s[n].second.components[1] = s5;
			s[n].second.components[2] = s6;
		}
	}

	private void readScaledTexCoords(short[] s) throws Exception {    
		byte[] b = new byte[1024];
		int i, r = 0;
		int q = s.length * 4;
		int j = 0;

		for(i = 0 ; i < q ; i+= r) {
			r = b.length;

			if(i + r > q)
				r = q - i;

			input.readBytes(r, b);

			for(int k = 0 ; k < r && j < s.length ; k+= 4) {
				int value = (b[k+3]&0xff) << 24 | 
				(b[k+2]&0xff) << 16 | 
				(b[k+1]&0xff) << 8 | 
				(b[k]&0xff);

				value = FixedMath.fixedToInt(value * texCoordScale);
				s[j++] = (short)value;
			}
		}

		b = null;
	}

	private void readInts(int[] s) throws Exception {
		input.readInts(s);		
	}
	
	private void readFloats(float[] s) throws Exception {    
		byte[] b = new byte[1024];
		int i, r = 0;
		// Uses the same chunked little-endian decoding, with each int converted by fixedToFloat.
		int q = s.length * 4;
		int j = 0;

		for(i = 0 ; i < q ; i+= r) {
			r = b.length;

			if(i + r > q)
				r = q - i;

			input.readBytes(r, b);
			
			for(int k = 0 ; k < r && j < s.length ; k+= 4) {
				int value = (b[k+3]&0xff) << 24 | 
				            (b[k+2]&0xff) << 16 | 
				            (b[k+1]&0xff) << 8 | 
				            (b[k]&0xff);

				s[j++] = FixedMath.fixedToFloat(value);
			}
		}

		b = null;
	}
}
