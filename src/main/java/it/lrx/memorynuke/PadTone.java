/*
 * Pairs a pad's view id with the frequency in hertz that its voice plays; equality covers both
 * fields.
 */
package it.lrx.memorynuke;

import java.io.Serializable;

class PadTone implements Serializable {

    int padId;
    double frequency;

    public PadTone(int padId, double frequency) {
        this.padId = padId;
        this.frequency = frequency;
    }

    public double getFrequency() {

        return frequency;
    }

    public int getPadId() {
        return padId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PadTone)) return false;

        PadTone padTone = (PadTone) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the bit-based hash below.
        if (Double.compare(padTone.frequency, frequency) != 0) return false;
        return padId == padTone.padId;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = padId;
        temp = Double.doubleToLongBits(frequency);
        // Folds the high and low 32 bits of the double into the hash, the same mix Double.hashCode
        // uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
