/*
 * Models one K-map cell. It holds the cell's term index, the value shown in it, the group outlines
 * that cross it, and its grid position. Equality and hashing cover all five fields, so two cells
 * match only when their value, groups and position all agree.
 */
package kmap.ui;

import almetix.haze.rensator.ui.kmap.TermValue;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import text.ExprText;

public final class KBox {
    public final int term;
    public TermValue value;
    /**
     * Its entries are read back as BoxData when the cell is drawn, one outline per group passing
     * through this cell.
     */
    public final ArrayList groups;
    public int row;
    public int col;

    public KBox(int term) {
        TermValue value = TermValue.NONE;
        ArrayList list = new ArrayList<>();
        this.term = term;
        this.value = value;
        this.groups = list;
        // Row and column start at -1 and are assigned later; until then the cell has no grid
        // position.
        this.row = -1;
        this.col = -1;
    }

    @Override
    public final String toString() {
        TermValue termValue = this.value;
        int i = this.row;
        int i2 = this.col;
        StringBuilder sb = new StringBuilder("KBox(term=");
        sb.append(this.term);
        sb.append(", value=");
        sb.append(termValue);
        sb.append(", groups=");
        sb.append(this.groups);
        sb.append(", row=");
        sb.append(i);
        sb.append(", col=");
        return ExprText.appendValue(sb, i2, ")");
    }

    @Override
    public final int hashCode() {
        return ((((this.groups.hashCode() + ((this.value.hashCode() + (this.term * 31)) * 31)) * 31) + this.row) * 31) + this.col;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KBox)) {
            return false;
        }
        KBox kBox = (KBox) other;
        // The value is compared by identity, which is sound for enum constants. The group lists
        // are compared element by element.
        return this.term == kBox.term && this.value == kBox.value && Intrinsics.areEqual(this.groups, kBox.groups) && this.row == kBox.row && this.col == kBox.col;
    }
}
