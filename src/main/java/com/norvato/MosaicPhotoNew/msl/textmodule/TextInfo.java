/*
 * Plain mutable record of one text sticker. TextStickerView turns its fields into paint settings
 * in setTextInfo, so changes other than the position take effect only when the info is set again.
 * Drags write posX and posY back here.
 */
package com.norvato.MosaicPhotoNew.msl.textmodule;

/**
 * What a TextStickerView draws: position and size in px of the parent, the text and its font
 * (an asset file name, empty for the default), colour, alpha (0..100), shadow colour and radius,
 * background drawable name, colour and alpha (0..255), and rotation in degrees. The editors
 * hand these to TextActivity as extras and read them back from its result.
 */
public class TextInfo {
    private float posX;
    private float posY;
    /**
     * The width the text wraps at, as well as the view's width.
     */
    private int width;
    /**
     * Besides the view height, this sets the text size at one sixth of it: 300 px gives 50 px
     * text.
     */
    private int height;
    private String text;
    /**
     * Must not be null, because TextStickerView calls isEmpty on it.
     */
    private String fontName;
    private int textColor;
    /**
     * Scaled to 0..255 when drawn, e.g. 50 becomes 127.
     */
    private int textAlpha;
    private int shadowColor;
    /**
     * Used as the shadow's blur radius in px; 0 draws no shadow.
     */
    private int shadowProg;
    private String bgDrawable;
    private int bgColor;
    /**
     * Passed to Paint.setAlpha unchanged after the background colour is set, so it replaces that
     * colour's own alpha.
     */
    private int bgAlpha;
    /**
     * Applied with View.setRotation, which turns the view about its centre.
     */
    private float rotation;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProg() {
        return shadowProg;
    }

    public void setShadowProg(int shadowProg) {
        this.shadowProg = shadowProg;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
