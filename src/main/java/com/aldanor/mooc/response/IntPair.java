/*
 * Two public ints, start and end; nothing checks their order.
 */
package com.aldanor.mooc.response;

public class IntPair {

    public int start;
    public int end;

    public IntPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
