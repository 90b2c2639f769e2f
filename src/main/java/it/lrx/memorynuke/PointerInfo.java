/*
 * Holds the latest position of one touch pointer, stored under its pointer id.
 */
package it.lrx.memorynuke;

class PointerInfo  {
    /**
     * The id Android gives the pointer, which stays the same for as long as that finger stays
     * down.
     */
    final int pointerId;
    float x;
    float y;

    public PointerInfo(int pointerId) {
        this.pointerId = pointerId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Equality and hash use only pointerId, so a pointer keeps its identity while x and y change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PointerInfo that = (PointerInfo) o;

        return pointerId == that.pointerId;

    }

    @Override
    public int hashCode() {
        return pointerId;
    }

    @Override
    public String toString() {
        return "PointerInfo{" +
                "pointerId=" + pointerId +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
