/*
 * Fills the exponent and logarithm tables once, so multiply and inverse are table lookups; zero
 * and one are shared polynomials.
 */
package galois;

import polynomial.GfPolynomial;

/**
 * The Galois field GF(2^m) built from a primitive polynomial, with the generator base of the
 * Reed-Solomon code that works over it.
 */
public final class GaloisField {
    /** The QR code field: GF(256), x^8 + x^4 + x^3 + x^2 + 1, generator base 0. */
    public static final GaloisField DEFAULT = new GaloisField(0x011D, 256, 0);

    public final int[] expTable;
    public final int[] logTable;
    public final GfPolynomial zero;
    public final GfPolynomial one;
    public final int size;
    public final int generatorBase;

    /**
     * @param primitive the primitive polynomial, its bits the coefficients
     * @param size the number of elements, 2^m
     * @param generatorBase the power of alpha the generator polynomial starts at
     */
    public GaloisField(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // Each step multiplies by alpha, and a value that reaches size is reduced by the
            // primitive. In DEFAULT, 128 << 1 = 256 and 256 ^ 0x11D = 29, so expTable[8] is 29.
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // Stops at size - 1, because for a primitive polynomial the powers return to 1 there and
        // would overwrite logTable[1].
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GfPolynomial(this, new int[]{0});
        one = new GfPolynomial(this, new int[]{1});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs are added modulo size - 1 because alpha^(size-1) is 1; for example, multiply(2, 2)
        // = expTable[2] = 4.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Gives alpha^(size-1-log a), whose product with a is alpha^(size-1) = 1.
        return expTable[size - logTable[a] - 1];
    }
}
