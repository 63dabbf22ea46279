package com.talmezo.copterit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Vector2;
import com.talmezo.copterit.model.Model;
import com.talmezo.copterit.model.TunnelPiece;

import java.util.ArrayList;
import java.util.List;

public class TunnelRenderer {
	/**
	 * Six floats per vertex: three for position, one for the packed color and two for texture
	 * coordinates. This must match the attributes in getUnusedMesh.
	 */
	static final int FLOATS_IN_VERT = 6;

	short[] mIndices;
	float[] mVertices;

	int mCounterToCreateNew = 0;
	
	private Texture mTexture;
	
	private List<MeshWithPos> mMeshes;
	private List<MeshWithPos> mUnusedMeshes;

	private Model mModel;

	float mTexWidthInGameUnits = 0;
	float mTexHeightInGameUnits = 0;

	public TunnelRenderer(Model model) {
		mModel = model;
		mMeshes = new ArrayList<TunnelRenderer.MeshWithPos> ();
		mUnusedMeshes = new ArrayList<TunnelRenderer.MeshWithPos> ();

		FileHandle imageFileHandle = Gdx.files.internal("data/tunnel.jpg");
		mTexture = new Texture(imageFileHandle);

		// Repeat wrap lets texture coordinates go past 1. It also lets createMesh shift them by
		// whole numbers with no visible change.
		mTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }
	
	
	/**
	 * Takes a pooled mesh first. Only a new mesh gets the sizes passed in; a reused one keeps the
	 * capacity it was built with, so every caller must pass the same counts (13, 13).
	 */
	private MeshWithPos getUnusedMesh(int verts, int indices) {
		MeshWithPos m;
		if (mUnusedMeshes.size() == 0) {
			m = new MeshWithPos();
			// Usages: position, packed color, texture coordinates
			m.Mesh = new Mesh(true, verts, indices,  
			    new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),                                                   
			    new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
			    new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords")
			);

		} else {
			m = mUnusedMeshes.get(0);
			mUnusedMeshes.remove(0);
		}
		return m;
	}
	
	private void putFloatOnArr(float[] vertices, int IndexNo, float x, float y, float z, float color, float texX, float texY){
		vertices[IndexNo * FLOATS_IN_VERT ] 		= x;
	    vertices[IndexNo * FLOATS_IN_VERT + 1] 		= y;
	    vertices[IndexNo * FLOATS_IN_VERT + 2] 		= z;
	    vertices[IndexNo * FLOATS_IN_VERT + 3] 		= color;
	    vertices[IndexNo * FLOATS_IN_VERT + 4] 		= texX;
	    vertices[IndexNo * FLOATS_IN_VERT + 5] 		= texY;
	}

	
	//Renders all tunnel pieces, each one as a triangle fan.
	public void drawTunnel(){
		mTexture.bind();

    	for (int i = 0; i < mMeshes.size(); i++) {
    		mMeshes.get(i).Mesh.render(GL10.GL_TRIANGLE_FAN, 0, TunnelPiece.POINTS_PER_MESH);
		}
	}



	private void invalidateMeshes() {
		while (mMeshes.size() > 0) {
			MeshWithPos toInvalidate = mMeshes.get(0);
			mMeshes.remove(0);
			mUnusedMeshes.add(toInvalidate);

		}
	}


	public void updateTunnel(boolean firstUpdate) {
		
		//Remove the oldest piece of tunnel if it is outside screen
		if (mMeshes.size() > 0 && mMeshes.get(0).RightEdge < mModel.mCurrentLeftEdge) {
 			// Only the front mesh is checked, so at most one mesh is pooled per call. Meshes are
 			// appended in creation order, so the front one is the leftmost.
 			MeshWithPos toInvalidate = mMeshes.get(0);
 			mMeshes.remove(0);
 			mUnusedMeshes.add(toInvalidate);
		}
		
		
		//Add at most one new piece of tunnel every 5th frame
		int pieces = mModel.mNewPieces.size();
		// Set to 5 and then dropped to 4 in the same call, it reaches 0 four calls later. A piece
		// is added on every 5th call.
		if (pieces > 0 && mCounterToCreateNew < 1) {
			TunnelPiece pc = mModel.mNewPieces.get(0); //get oldest piece from pending pieces.
			
			//create mesh so that we can display it fast.
			createMesh(pc);

			mModel.mNewPieces.remove(0); //remove the piece from being Pending piece

			mCounterToCreateNew = 5;
		}
		
		//Count down until the next piece may be added.
		if (mCounterToCreateNew > 0) {
			mCounterToCreateNew--;
		}
		
		//generate the tunnel Pieces belonging to current model
		mModel.generateTunnelTo(mModel.mCurrentLeftEdge + (2.0f * 1.1f)); //Make 110% right edge.

		// Meshes every pending piece at once. A piece meshed by the block above was already
		// removed, so nothing is meshed twice.
		if (firstUpdate) {
			// Initialize the complete
			// tunnel.
			for (int i = 0; i < mModel.mNewPieces.size(); i++) {
				TunnelPiece pc = mModel.mNewPieces.get(i);
				// create mesh so that we
				// can display it fast.
				createMesh(pc);
			}
			mModel.mNewPieces.clear();
		}
	}

	
	private void createMesh(TunnelPiece pc) {
		
		try {
			int pointsInFan = TunnelPiece.POINTS_PER_MESH;
			
			// Runs only on the first piece. The screen is 2 units wide, so an 800 px screen and a
			// 256 px texture give 0.64 units.
			if (mIndices == null){
				mIndices = new short[pointsInFan];
				//Indices do not change
				for (short i = 0; i< mIndices.length; i++){
					mIndices[i] = i;
				}
				
				float pixelsToIngameUnitsRatioW = 2.0f / Gdx.graphics.getWidth();
				@SuppressWarnings("unused")
				float heightRatio = mModel.mHeight / Gdx.graphics.getHeight();
				
				float texW = mTexture.getWidth();
				float texH = mTexture.getHeight();
				
				mTexWidthInGameUnits = texW * pixelsToIngameUnitsRatioW;
				mTexHeightInGameUnits = texH * pixelsToIngameUnitsRatioW;
			}
			
			// One scratch buffer is shared by all pieces. Its contents only matter until
			// setVertices.
			if (mVertices == null) mVertices = new float[pointsInFan * FLOATS_IN_VERT];
	
			MeshWithPos m = getUnusedMesh(pointsInFan, pointsInFan);
	
			//Set y pos for the tunnel pieces
			float top = mModel.mHeight / 2.0f;
			float bottom = top * -1;
	
			float y = bottom;
			if (pc.isUp) {
				y = top;
			}
	
			float leftTopX = pc.mPoints.get(0).x;
			float rightTopX = pc.getRightEdge().x;	
			float centerX = leftTopX + ((rightTopX - leftTopX) / 2); //center of the piece.
	
			float color = Color.toFloatBits(255, 255, 255, 255);
	
			// Subtract the integer part of the left edge to keep texture coordinates small.
			float motorolaHackMinus = 0;
			// If leftTopX is 37.4, 37 is taken off every coordinate of the piece. With Repeat wrap
			// this whole-number shift does not change the sampled texels.
			if (leftTopX > 1){
				motorolaHackMinus = leftTopX - (leftTopX % 1);
			}
			
			float curTexX1 = (centerX / mTexWidthInGameUnits)  - motorolaHackMinus;
			float curTexY1 = ((-1 * y) / mTexWidthInGameUnits) - motorolaHackMinus; //Sign change for texture y.
	
			float curTexX2 = (rightTopX   / mTexWidthInGameUnits) - motorolaHackMinus;
			float curTexY2 = ((-1 * y) / mTexWidthInGameUnits) - motorolaHackMinus;
			
			float curTexX3 = (leftTopX   / mTexWidthInGameUnits) - motorolaHackMinus;
			float curTexY3 = ((-1 * y) / mTexWidthInGameUnits) - motorolaHackMinus;
	
			//Add the "center point"
			putFloatOnArr(mVertices, 0, centerX, y, 0, color, curTexX1, curTexY1);
	
			//Add right top vertex.
			putFloatOnArr(mVertices, 1, rightTopX,  y, 0, color, curTexX2, curTexY2);

			//Add last surface point.
			putFloatOnArr(mVertices, pointsInFan - 1, leftTopX, y, 0, color, curTexX3, curTexY3);

			//Then add surface points in reverse order
			int currentPos = 2; //Current position in vertices array.
			
			// Slots 2..11 leave room for exactly 10 points. Fewer leave data from the previous
			// piece; more overwrite slot 12 and then overflow.
			for (int i = pc.mPoints.size() - 1; i >= 0; i--) {
				Vector2 v = pc.mPoints.get(i);
	
				float forTexX = (v.x / mTexWidthInGameUnits) - motorolaHackMinus;
				float forTexY = ((-1 * v.y) / mTexWidthInGameUnits) - motorolaHackMinus;
	
				putFloatOnArr(mVertices, currentPos, v.x, v.y, 0, color, forTexX, forTexY);
				currentPos++;
			}
			
			// updateTunnel compares this edge with the model's left edge to retire the mesh.
			m.RightEdge = rightTopX;
			m.Mesh.setVertices(mVertices);
			m.Mesh.setIndices(mIndices);
			mMeshes.add(m);
	
		} catch (Exception e) {
			// On any exception the piece gets no mesh, and the mesh taken from the pool is not
			// returned to it.
			System.out.println(("nooooxxxx, e: " +e));
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Meshes go back to the pool and are not disposed.
	 */
	public void clear() {
		invalidateMeshes();
	}

	class MeshWithPos {
		public float RightEdge = 0;
		public Mesh Mesh = null;

		public MeshWithPos() {}
	}


}
