/*
 * Because leading zeros are stripped, getDegree is the array length minus one and isZero reads
 * only the first entry. Addition XORs aligned coefficients and scaling uses GaloisField.multiply.
 * Each result is a new polynomial, except where a shortcut returns an operand itself.
 */
package polynomial;

import galois.GaloisField;

/**
 * A polynomial over a {@link GaloisField}; coefficients run from the highest degree to the
 * constant term, with no leading zeros except in the zero polynomial itself.
 */
public final class GfPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GfPolynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        int length = coefficients.length;
        int first = 0;
        // Stops one short of the end, so an all-zero array collapses to {0}; for example, {0, 0,
        // 3, 1} becomes {3, 1}.
        while (first < length - 1 && coefficients[first] == 0) {
            first++;
        }
        if (first == 0) {
            // Nothing was stripped, so the caller's array itself is kept, and later writes to it
            // change this polynomial.
            this.coefficients = coefficients;
        } else {
            this.coefficients = new int[length - first];
            System.arraycopy(coefficients, first, this.coefficients, 0, length - first);
        }
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    /** The coefficient of x^degree. */
    public int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        int result = 0;
        // At 1 every power is 1, so the value is the XOR of all coefficients.
        if (a == 1) {
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Horner's rule: for {1, 0, 1} at a = 2 in DEFAULT, 1 becomes multiply(2, 1) ^ 0 = 2, then
        // multiply(2, 2) ^ 1 = 5.
        result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public GfPolynomial addOrSubtract(GfPolynomial other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            int[] swap = smaller;
            smaller = larger;
            larger = swap;
        }
        int[] sum = new int[larger.length];
        // Aligns the constant terms: {1, 2, 3} plus {5, 3} gives offset 1 and {1, 5^2, 3^3} = {1,
        // 7, 0}. Equal leading terms cancel and the constructor strips them.
        int offset = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, offset);
        for (int i = offset; i < larger.length; i++) {
            sum[i] = smaller[i - offset] ^ larger[i];
        }
        return new GfPolynomial(field, sum);
    }

    public GfPolynomial multiply(int scalar) {
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GfPolynomial(field, product);
    }
}
