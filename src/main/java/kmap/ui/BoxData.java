/*
 * Holds one group outline drawn on a K-map cell: which of its four sides stay open toward a
 * neighbouring cell, and the colour to draw it in. Equality and hashing use all five fields, so
 * two outlines with the same sides and colour are interchangeable in collections.
 */
package kmap.ui;

import text.ExprText;

public final class BoxData {
    public boolean topOpen;
    public boolean rightOpen;
    public boolean bottomOpen;
    public boolean leftOpen;
    public int color;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BoxData)) {
            return false;
        }
        BoxData boxData = (BoxData) other;
        return this.topOpen == boxData.topOpen && this.rightOpen == boxData.rightOpen && this.bottomOpen == boxData.bottomOpen && this.leftOpen == boxData.leftOpen && this.color == boxData.color;
    }

    @Override
    public final int hashCode() {
        // Each flag maps to 1231 or 1237, as Boolean.hashCode does. The four are folded with
        // multiplier 31 and the colour is added last, unmultiplied.
        int i = this.topOpen ? 1231 : 1237;
        return this.color + (((((((i * 31) + (this.rightOpen ? 1231 : 1237)) * 31) + (this.bottomOpen ? 1231 : 1237)) * 31) + (this.leftOpen ? 1231 : 1237)) * 31);
    }

    @Override
    public final String toString() {
        boolean z = this.topOpen;
        boolean z2 = this.rightOpen;
        boolean z3 = this.bottomOpen;
        boolean z4 = this.leftOpen;
        int i = this.color;
        StringBuilder sb = new StringBuilder("BoxData(topOpen=");
        sb.append(z);
        sb.append(", rightOpen=");
        sb.append(z2);
        sb.append(", bottomOpen=");
        sb.append(z3);
        sb.append(", leftOpen=");
        sb.append(z4);
        sb.append(", color=");
        return ExprText.appendValue(sb, i, ")");
    }
}
