/*
 * Represents a plane as a unit normal plus a signed distance, so that dot(normal, p) + distance is
 * zero for points p on the plane. It can be built from a normal through the origin or rebuilt in
 * place from three points.
 */
package game;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public final class Plane implements Serializable
{
    public final Vector3 normal;
    public float distance;
    
    /**
     * Normalizes its own new Vector3, not the argument, and leaves distance at 0, so the plane passes
     * through the origin.
     */
    public Plane(final Vector3 normal) {
        this.normal = new Vector3();
        this.distance = 0.0f;
        this.normal.set(normal);
        this.normal.nor();
        this.distance = 0.0f;
    }
    
    // Normal is the normalized cross product of (point1 - point2) and (point2 - point3).
    public final void setFromPoints(final Vector3 point1, final Vector3 point2, final Vector3 point3) {
        // normal serves as scratch space for point1 - point2 before the cross product on the next
        // lines overwrites it; all arguments to set are evaluated before it writes.
        final Vector3 normal = this.normal;
        normal.set(point1);
        normal.set(normal.x - point2.x, normal.y - point2.y, normal.z - point2.z);
        final float edgeX = point2.x - point3.x;
        final float edgeY = point2.y - point3.y;
        final float edgeZ = point2.z - point3.z;
        this.normal.set(this.normal.y * edgeZ - this.normal.z * edgeY, this.normal.z * edgeX - this.normal.x * edgeZ, this.normal.x * edgeY - this.normal.y * edgeX);
        this.normal.nor();
        // Negated dot of point1 and the unit normal. For points (0,0,2), (1,0,2) and (0,1,2) the
        // normal is (0,0,1) and distance is -2.
        this.distance = -(point1.x * this.normal.x + point1.y * this.normal.y + point1.z * this.normal.z);
    }
    
    @Override
    public final String toString() {
        return this.normal.toString() + ", " + this.distance;
    }
}
