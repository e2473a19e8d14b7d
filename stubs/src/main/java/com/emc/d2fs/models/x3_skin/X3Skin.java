// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.x3_skin;

import java.io.Serializable;

public class X3Skin implements Serializable {

	private String skinBackgroundColor;
	private String skinBackgroundColorType;
	private String skinBackgroundGradientStart;
	private String skinBackgroundGradientEnd;
	private X3SkinTexture skinBackgroundTexture;
	private String skinHeaderColor;
	private String skinSelectionColor;
	private String skinSelectionBlurColor;
	private String skinSpaceBorderColor;
	private String skinSpaceTitleColor;
	private String skinTabActiveColor;
	private String skinTabBorderColor;
	private String skinTabInactiveColor;
	private boolean skinDialogBackgroundWhite;

	public String getSkinBackgroundColor() {
		return skinBackgroundColor;
	}

	public void setSkinBackgroundColor(String skinBackgroundColor) {
		this.skinBackgroundColor = skinBackgroundColor;
	}

	public String getSkinBackgroundColorType() {
		return skinBackgroundColorType;
	}

	public void setSkinBackgroundColorType(String skinBackgroundColorType) {
		this.skinBackgroundColorType = skinBackgroundColorType;
	}

	public String getSkinBackgroundGradientStart() {
		return skinBackgroundGradientStart;
	}

	public void setSkinBackgroundGradientStart(String skinBackgroundGradientStart) {
		this.skinBackgroundGradientStart = skinBackgroundGradientStart;
	}

	public String getSkinBackgroundGradientEnd() {
		return skinBackgroundGradientEnd;
	}

	public void setSkinBackgroundGradientEnd(String skinBackgroundGradientEnd) {
		this.skinBackgroundGradientEnd = skinBackgroundGradientEnd;
	}

	public X3SkinTexture getSkinBackgroundTexture() {
		return skinBackgroundTexture;
	}

	public void setSkinBackgroundTexture(X3SkinTexture skinBackgroundTexture) {
		this.skinBackgroundTexture = skinBackgroundTexture;
	}

	public String getSkinHeaderColor() {
		return skinHeaderColor;
	}

	public void setSkinHeaderColor(String skinHeaderColor) {
		this.skinHeaderColor = skinHeaderColor;
	}

	public String getSkinSelectionColor() {
		return skinSelectionColor;
	}

	public void setSkinSelectionColor(String skinSelectionColor) {
		this.skinSelectionColor = skinSelectionColor;
	}

	public String getSkinSelectionBlurColor() {
		return skinSelectionBlurColor;
	}

	public void setSkinSelectionBlurColor(String skinSelectionBlurColor) {
		this.skinSelectionBlurColor = skinSelectionBlurColor;
	}

	public String getSkinSpaceBorderColor() {
		return skinSpaceBorderColor;
	}

	public void setSkinSpaceBorderColor(String skinSpaceBorderColor) {
		this.skinSpaceBorderColor = skinSpaceBorderColor;
	}

	public String getSkinSpaceTitleColor() {
		return skinSpaceTitleColor;
	}

	public void setSkinSpaceTitleColor(String skinSpaceTitleColor) {
		this.skinSpaceTitleColor = skinSpaceTitleColor;
	}

	public String getSkinTabActiveColor() {
		return skinTabActiveColor;
	}

	public void setSkinTabActiveColor(String skinTabActiveColor) {
		this.skinTabActiveColor = skinTabActiveColor;
	}

	public String getSkinTabBorderColor() {
		return skinTabBorderColor;
	}

	public void setSkinTabBorderColor(String skinTabBorderColor) {
		this.skinTabBorderColor = skinTabBorderColor;
	}

	public String getSkinTabInactiveColor() {
		return skinTabInactiveColor;
	}

	public void setSkinTabInactiveColor(String skinTabInactiveColor) {
		this.skinTabInactiveColor = skinTabInactiveColor;
	}

	public boolean isSkinDialogBackgroundWhite() {
		return skinDialogBackgroundWhite;
	}

	public void setSkinDialogBackgroundWhite(boolean skinDialogBackgroundWhite) {
		this.skinDialogBackgroundWhite = skinDialogBackgroundWhite;
	}
}
