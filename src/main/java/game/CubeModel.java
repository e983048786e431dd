/*
 * Gives each instance storage for a cube: six planes, eight corner vectors and a 24-float array
 * for their coordinates. A static block builds the shared corner list of the cube that spans -1 to
 * 1 on every axis. Coordinates are packed three per corner, so corner i sits at offsets 3i to
 * 3i+2.
 */
package game;

import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

// Holds 6 Plane objects, 8 corner vectors and their flattened
// coordinates, plus the corners of the unit cube.
public final class CubeModel
{
    public final Plane[] faces = new Plane[6];
    public final Vector3[] corners =
    {
        new Vector3(), new Vector3(), new Vector3(), new Vector3(),
        new Vector3(), new Vector3(), new Vector3(), new Vector3()
    };

    // Corner coordinates, three floats per corner
    public final float[] transformed = new float[24];

    // Builds the flattened corners of the cube from -1 to 1 on each axis
    static
    {
        // Corners 0 to 3 go round the z = -1 face, and 4 to 7 repeat that order at z = 1. Corner 6
        // is therefore (1, 1, 1), stored at offsets 18 to 20.
        Vector3[] unitCube = new Vector3[8];
        unitCube[0] = new Vector3(-1.0f, -1.0f, -1.0f);
        unitCube[1] = new Vector3(1.0f, -1.0f, -1.0f);
        unitCube[2] = new Vector3(1.0f, 1.0f, -1.0f);
        unitCube[3] = new Vector3(-1.0f, 1.0f, -1.0f);
        unitCube[4] = new Vector3(-1.0f, -1.0f, 1.0f);
        unitCube[5] = new Vector3(1.0f, -1.0f, 1.0f);
        unitCube[6] = new Vector3(1.0f, 1.0f, 1.0f);
        unitCube[7] = new Vector3(-1.0f, 1.0f, 1.0f);

        cubeVertices = new float[24];
        int idx = 0;
        for (int i = 0; i < 8; i++)
        {
            CubeModel.cubeVertices[idx] = unitCube[i].x;
            CubeModel.cubeVertices[idx + 1] = unitCube[i].y;
            CubeModel.cubeVertices[idx + 2] = unitCube[i].z;
            idx += 3;
        }

        new Vector3();
    }

    public CubeModel()
    {
        for (int i = 0; i < 6; i++)
        {
            faces[i] = new Plane(new Vector3(), 0);
        }
    }

    /** Corner coordinates of the unit cube, three floats per corner. */
    public static final float[] cubeVertices;
}
