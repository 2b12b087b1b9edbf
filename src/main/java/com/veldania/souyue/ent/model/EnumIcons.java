/*
 * Lists thirty icon sets, ICON_1 to ICON_30, each bundling three drawable resource ids. These are
 * a grid image, a normal-state image and a pressed-state image, named with no suffix, an a suffix
 * and a b suffix. Callers pick a constant and read the id for the state they draw. The ids sit in
 * non-final fields with setters, and each constant is one shared instance. A setter call therefore
 * changes that icon for every user of the enum.
 */
package com.veldania.souyue.ent.model;

import com.veldania.fightvison.R;

public enum EnumIcons {
    /**
     * Constants are declared in numeric order, so ordinal() of ICON_n is n - 1 and values()
     * returns them from ICON_1 to ICON_30; adding or reordering entries shifts both.
     */
    ICON_1(R.drawable.ent_widget_icon_1, R.drawable.ent_widget_icon_1a, R.drawable.ent_widget_icon_1b), ICON_2(
            R.drawable.ent_widget_icon_2, R.drawable.ent_widget_icon_2a, R.drawable.ent_widget_icon_2b), ICON_3(
            R.drawable.ent_widget_icon_3, R.drawable.ent_widget_icon_3a, R.drawable.ent_widget_icon_3b), ICON_4(
            R.drawable.ent_widget_icon_4, R.drawable.ent_widget_icon_4a, R.drawable.ent_widget_icon_4b), ICON_5(
            R.drawable.ent_widget_icon_5, R.drawable.ent_widget_icon_5a, R.drawable.ent_widget_icon_5b), ICON_6(
            R.drawable.ent_widget_icon_6, R.drawable.ent_widget_icon_6a, R.drawable.ent_widget_icon_6b), ICON_7(
            R.drawable.ent_widget_icon_7, R.drawable.ent_widget_icon_7a, R.drawable.ent_widget_icon_7b), ICON_8(
            R.drawable.ent_widget_icon_8, R.drawable.ent_widget_icon_8a, R.drawable.ent_widget_icon_8b), ICON_9(
            R.drawable.ent_widget_icon_9, R.drawable.ent_widget_icon_9a, R.drawable.ent_widget_icon_9b), ICON_10(
            R.drawable.ent_widget_icon_10, R.drawable.ent_widget_icon_10a, R.drawable.ent_widget_icon_10b), ICON_11(
            R.drawable.ent_widget_icon_11, R.drawable.ent_widget_icon_11a, R.drawable.ent_widget_icon_11b), ICON_12(
            R.drawable.ent_widget_icon_12, R.drawable.ent_widget_icon_12a, R.drawable.ent_widget_icon_12b), ICON_13(
            R.drawable.ent_widget_icon_13, R.drawable.ent_widget_icon_13a, R.drawable.ent_widget_icon_13b), ICON_14(
            R.drawable.ent_widget_icon_14, R.drawable.ent_widget_icon_14a, R.drawable.ent_widget_icon_14b), ICON_15(
            R.drawable.ent_widget_icon_15, R.drawable.ent_widget_icon_15a, R.drawable.ent_widget_icon_15b), ICON_16(
            R.drawable.ent_widget_icon_16, R.drawable.ent_widget_icon_16a, R.drawable.ent_widget_icon_16b), ICON_17(
            R.drawable.ent_widget_icon_17, R.drawable.ent_widget_icon_17a, R.drawable.ent_widget_icon_17b), ICON_18(
            R.drawable.ent_widget_icon_18, R.drawable.ent_widget_icon_18a, R.drawable.ent_widget_icon_18b), ICON_19(
            R.drawable.ent_widget_icon_19, R.drawable.ent_widget_icon_19a, R.drawable.ent_widget_icon_19b), ICON_20(
            R.drawable.ent_widget_icon_20, R.drawable.ent_widget_icon_20a, R.drawable.ent_widget_icon_20b), ICON_21(
            R.drawable.ent_widget_icon_21, R.drawable.ent_widget_icon_21a, R.drawable.ent_widget_icon_21b), ICON_22(
            R.drawable.ent_widget_icon_22, R.drawable.ent_widget_icon_22a, R.drawable.ent_widget_icon_22b), ICON_23(
            R.drawable.ent_widget_icon_23, R.drawable.ent_widget_icon_23a, R.drawable.ent_widget_icon_23b), ICON_24(
            R.drawable.ent_widget_icon_24, R.drawable.ent_widget_icon_24a, R.drawable.ent_widget_icon_24b), ICON_25(
            R.drawable.ent_widget_icon_25, R.drawable.ent_widget_icon_25a, R.drawable.ent_widget_icon_25b), ICON_26(
            R.drawable.ent_widget_icon_26, R.drawable.ent_widget_icon_26a, R.drawable.ent_widget_icon_26b), ICON_27(
            R.drawable.ent_widget_icon_27, R.drawable.ent_widget_icon_27a, R.drawable.ent_widget_icon_27b), ICON_28(
            R.drawable.ent_widget_icon_28, R.drawable.ent_widget_icon_28a, R.drawable.ent_widget_icon_28b), ICON_29(
            R.drawable.ent_widget_icon_29, R.drawable.ent_widget_icon_29a, R.drawable.ent_widget_icon_29b), ICON_30(
            R.drawable.ent_widget_icon_30, R.drawable.ent_widget_icon_30a, R.drawable.ent_widget_icon_30b);

    private int gridId;

    private int normalId;

    private int pressedId;

    /**
     * Argument order is grid, normal, pressed, matching the suffixless, a and b drawables in each
     * constant; swapping two would show the wrong image with no error.
     */
    EnumIcons(int gridId, int normalId, int pressedId) {
        this.gridId = gridId;
        this.normalId = normalId;
        this.pressedId = pressedId;
    }

    public final int getGridId() {
        return gridId;
    }

    /**
     * Changes the shared constant rather than a copy, so the new id is seen wherever this constant
     * is used. The change lasts only until the process restarts, because enum state is rebuilt
     * from the declarations.
     */
    public final void setGridId(int gridId) {
        this.gridId = gridId;
    }

    public final int getNormalId() {
        return normalId;
    }

    public final void setNormalId(int normalId) {
        this.normalId = normalId;
    }

    /**
     * The b-suffixed drawable passed third.
     */
    public final int getPressedId() {
        return pressedId;
    }

    public final void setPressedId(int pressedId) {
        this.pressedId = pressedId;
    }
}
