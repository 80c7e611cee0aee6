/*
 * Collects options for a BottomOperationDialog into one Bundle under string keys, one setter per
 * key, and each setter returns the builder for chaining. A key that is never set is absent from
 * the Bundle, and a repeated call overwrites the earlier value. create hands the Bundle to a new
 * dialog through setArguments. The keys are plain literals, so each must match the key that the
 * reader of the arguments uses.
 */
package com.norvarel.framework.ui.dialog;

import android.os.Bundle;

import java.util.ArrayList;

public class BottomOperationDialogBuilder {
    /**
     * create passes this same Bundle object to every dialog it makes, so setters called after
     * create act on that same object.
     */
    Bundle bundle = new Bundle();

    public BottomOperationDialogBuilder setTopCorners(float[] topCorners) {
        bundle.putFloatArray("topCorners", topCorners);
        return this;
    }

    public BottomOperationDialogBuilder setBottomCorners(float[] bottomCorners) {
        bundle.putFloatArray("bottomCorners", bottomCorners);
        return this;
    }

    public BottomOperationDialogBuilder setItems(ArrayList<DialogOperationBean> items) {
        // Stored as Serializable, so every DialogOperationBean in the list must itself be
        // serializable when the Bundle is written out.
        bundle.putSerializable("items", items);
        return this;
    }

    public BottomOperationDialogBuilder setMoreItems(ItemsWrapper moreItems) {
        // This compiles only because ItemsWrapper is Serializable; its contents are subject to the
        // same serialization rule.
        bundle.putSerializable("moreItems", moreItems);
        return this;
    }

    public BottomOperationDialogBuilder setHeadline(String headline) {
        bundle.putString("headline", headline);
        return this;
    }

    public BottomOperationDialogBuilder setDescription(String description) {
        bundle.putString("description", description);
        return this;
    }

    /**
     * A boolean key that is never set reads back as false from Bundle.getBoolean unless the reader
     * gives its own default.
     */
    public BottomOperationDialogBuilder setShowBack(boolean showBack) {
        bundle.putBoolean("showBack", showBack);
        return this;
    }

    /**
     * An unset int key reads back as 0 from getInt, and 0 is not a valid resource id.
     */
    public BottomOperationDialogBuilder setBackResId(int backResId) {
        bundle.putInt("backResId", backResId);
        return this;
    }

    public BottomOperationDialogBuilder setCrossResId(int crossResId) {
        bundle.putInt("crossResId", crossResId);
        return this;
    }

    public BottomOperationDialogBuilder setDividerWidth(float dividerWidth) {
        bundle.putFloat("dividerWidth", dividerWidth);
        return this;
    }

    public BottomOperationDialogBuilder setCanScrollVertical(boolean canScrollVertical) {
        bundle.putBoolean("canScrollVertical", canScrollVertical);
        return this;
    }

    public BottomOperationDialogBuilder setCanScrollHorizontal(boolean canScrollHorizontal) {
        bundle.putBoolean("canScrollHorizontal", canScrollHorizontal);
        return this;
    }

    public BottomOperationDialogBuilder setIconSize(int iconSize) {
        bundle.putInt("iconSize", iconSize);
        return this;
    }

    public BottomOperationDialogBuilder setShowDesDivider(boolean showDesDivider) {
        bundle.putBoolean("showDesDivider", showDesDivider);
        return this;
    }

    public BottomOperationDialogBuilder setDescriptionTextColor(int descriptionTextColor) {
        bundle.putInt("descriptionTextColor", descriptionTextColor);
        return this;
    }

    public BottomOperationDialogBuilder setDescriptionTextSize(int descriptionTextSize) {
        bundle.putInt("descriptionTextSize", descriptionTextSize);
        return this;
    }

    public BottomOperationDialogBuilder setHeadlineTextColor(int headlineTextColor) {
        bundle.putInt("headlineTextColor", headlineTextColor);
        return this;
    }

    public BottomOperationDialogBuilder setHeadlineTextSize(int headlineTextSize) {
        bundle.putInt("headlineTextSize", headlineTextSize);
        return this;
    }

    public BottomOperationDialogBuilder setCancelTextColor(int cancelTextColor) {
        bundle.putInt("cancelTextColor", cancelTextColor);
        return this;
    }

    public BottomOperationDialogBuilder setCancelTextSize(int cancelTextSize) {
        bundle.putInt("cancelTextSize", cancelTextSize);
        return this;
    }

    /**
     * The array is stored as given; its length and the order of its values are not checked here.
     */
    public BottomOperationDialogBuilder setDesTextPaddings(int[] desTextPaddings) {
        bundle.putIntArray("desTextPaddings", desTextPaddings);
        return this;
    }

    public BottomOperationDialogBuilder setDividerMargin(int dividerMargin) {
        bundle.putInt("dividerMargin", dividerMargin);
        return this;
    }

    public BottomOperationDialogBuilder setMultiSelected(boolean multiSelected) {
        bundle.putBoolean("multiSelected", multiSelected);
        return this;
    }

    public BottomOperationDialogBuilder setShowBottomButton(boolean showBottomButton) {
        bundle.putBoolean("showBottomButton", showBottomButton);
        return this;
    }

    public BottomOperationDialogBuilder setBottomButtonHeight(int bottomButtonHeight) {
        bundle.putInt("bottomButtonHeight", bottomButtonHeight);
        return this;
    }

    /**
     * The value is stored as-is; nothing here checks whether it is a resource id or a color int.
     */
    public BottomOperationDialogBuilder setTopDividerColorResId(int topDividerColorResId) {
        bundle.putInt("topDividerColorResId", topDividerColorResId);
        return this;
    }

    public BottomOperationDialogBuilder setBottomDividerColorResId(int bottomDividerColorResId) {
        bundle.putInt("bottomDividerColorResId", bottomDividerColorResId);
        return this;
    }

    /**
     * Every call creates a new dialog, but all of them receive the same Bundle.
     */
    public BottomOperationDialog create() {
        BottomOperationDialog bottomOperationDialog = new BottomOperationDialog();
        bottomOperationDialog.setArguments(bundle);
        return bottomOperationDialog;
    }
}
