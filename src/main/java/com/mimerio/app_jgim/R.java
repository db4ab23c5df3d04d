package com.mimerio.app_jgim;

public final class R {

	public static final class styleable {
		public static final int[] GenericDraweeView = new int[]{2130772467, 2130772468, 2130772469, 2130772470, 2130772471, 2130772472, 2130772473, 2130772474, 2130772475, 2130772476, 2130772477, 2130772478, 2130772479, 2130772480, 2130772481, 2130772482, 2130772483, 2130772484, 2130772485, 2130772486, 2130772487, 2130772488, 2130772489, 2130772490};
		public static final int[] pickerview = new int[]{2130772836, 2130772837, 2130772838, 2130772839, 2130772840, 2130772841};
		public static final int GenericDraweeView_fadeDuration = 0;
		public static final int GenericDraweeView_viewAspectRatio = 1;
		public static final int GenericDraweeView_placeholderImage = 2;
		public static final int GenericDraweeView_placeholderImageScaleType = 3;
		public static final int GenericDraweeView_retryImage = 4;
		public static final int GenericDraweeView_retryImageScaleType = 5;
		public static final int GenericDraweeView_failureImage = 6;
		public static final int GenericDraweeView_failureImageScaleType = 7;
		public static final int GenericDraweeView_progressBarImage = 8;
		public static final int GenericDraweeView_progressBarImageScaleType = 9;
		public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
		public static final int GenericDraweeView_actualImageScaleType = 11;
		public static final int GenericDraweeView_backgroundImage = 12;
		public static final int GenericDraweeView_overlayImage = 13;
		public static final int GenericDraweeView_pressedStateOverlayImage = 14;
		public static final int GenericDraweeView_roundAsCircle = 15;
		public static final int GenericDraweeView_roundedCornerRadius = 16;
		public static final int GenericDraweeView_roundTopLeft = 17;
		public static final int GenericDraweeView_roundTopRight = 18;
		public static final int GenericDraweeView_roundBottomRight = 19;
		public static final int GenericDraweeView_roundBottomLeft = 20;
		public static final int GenericDraweeView_roundWithOverlayColor = 21;
		public static final int GenericDraweeView_roundingBorderWidth = 22;
		public static final int GenericDraweeView_roundingBorderColor = 23;
		public static final int pickerview_pickerview_gravity = 0;
		public static final int pickerview_pickerview_textSize = 1;
		public static final int pickerview_pickerview_textColorOut = 2;
		public static final int pickerview_pickerview_textColorCenter = 3;
		public static final int pickerview_pickerview_dividerColor = 4;
		public static final int pickerview_pickerview_lineSpacingMultiplier = 5;
	}

	public static final class style {
		public static final int pickerview_dialogAnim = 2131493436;
		public static final int custom_dialog2 = 2131493427;
	}

	public static final class string {
		public static final int pickerview_day = 2131361822;
		public static final int pickerview_hours = 2131361823;
		public static final int pickerview_minutes = 2131361824;
		public static final int pickerview_month = 2131361825;
		public static final int pickerview_seconds = 2131361826;
		public static final int pickerview_year = 2131361828;
		public static final int pickerview_submit = 2131361827;
		public static final int pickerview_cancel = 2131361821;
	}

	public static final class layout {
		public static final int layout_basepickerview = 2130968730;
		public static final int include_pickerview_topbar = 2130968705;
		public static final int pickerview_options = 2130968872;
		public static final int pickerview_time = 2130968873;
	}

	public static final class integer {
		public static final int animation_default_duration = 2131623939;
	}

	public static final class id {
		public static final int min = 2131755489;
		public static final int hour = 2131755486;
		public static final int right = 2131755136;
		public static final int day = 2131755485;
		public static final int second = 2131755490;
		public static final int outmost_container = 2131755633;
		public static final int btnSubmit = 2131755577;
		public static final int btnCancel = 2131755575;
		public static final int tvTitle = 2131755576;
		public static final int focusCrop = 2131755161;
		public static final int centerInside = 2131755156;
		public static final int fitCenter = 2131755157;
		public static final int center = 2131755118;
		public static final int options1 = 2131756020;
		public static final int options2 = 2131756021;
		public static final int options3 = 2131756022;
		public static final int left = 2131755135;
		public static final int optionspicker = 2131756019;
		public static final int timepicker = 2131755484;
		public static final int rv_topbar = 2131755574;
		public static final int none = 2131755089;
		public static final int fitXY = 2131755160;
		public static final int month = 2131755488;
		public static final int fitStart = 2131755159;
		public static final int content_container = 2131755634;
		public static final int centerCrop = 2131755155;
		public static final int fitEnd = 2131755158;
		public static final int year = 2131755487;
	}

	public static final class drawable {
		public static final int selector_pickerview_btn = 2130837732;
	}

	public static final class dimen {
		public static final int pickerview_topbar_height = 2131427606;
		public static final int pickerview_topbar_btn_textsize = 2131427605;
		public static final int pickerview_topbar_title_textsize = 2131427608;
		public static final int pickerview_topbar_padding = 2131427607;
		public static final int pickerview_textsize = 2131427604;
	}

	public static final class color {
		public static final int pickerview_wheelview_textcolor_center = 2131689634;
		public static final int pickerview_wheelview_textcolor_out = 2131689636;
		public static final int pickerview_bgColor_default = 2131689628;
		public static final int pickerview_bgColor_overlay = 2131689629;
		public static final int pickerview_timebtn_pre = 2131689632;
		public static final int pickerview_topbar_title = 2131689633;
		public static final int pickerview_bg_topbar = 2131689630;
		public static final int pickerview_wheelview_textcolor_divider = 2131689635;
		public static final int pickerview_timebtn_nor = 2131689631;
	}

	public static final class attr {
		public static final int pickerview_lineSpacingMultiplier = 2130772841;
		public static final int roundBottomRight = 2130772486;
		public static final int actualImageScaleType = 2130772478;
		public static final int retryImageScaleType = 2130772472;
		public static final int viewAspectRatio = 2130772468;
		public static final int placeholderImage = 2130772469;
		public static final int roundedCornerRadius = 2130772483;
		public static final int roundBottomLeft = 2130772487;
		public static final int progressBarImageScaleType = 2130772476;
		public static final int roundWithOverlayColor = 2130772488;
		public static final int pickerview_textSize = 2130772837;
		public static final int roundingBorderWidth = 2130772489;
		public static final int pickerview_textColorCenter = 2130772839;
		public static final int roundingBorderColor = 2130772490;
		public static final int roundAsCircle = 2130772482;
		public static final int roundTopLeft = 2130772484;
		public static final int pickerview_textColorOut = 2130772838;
		public static final int overlayImage = 2130772480;
		public static final int pickerview_gravity = 2130772836;
		public static final int backgroundImage = 2130772479;
		public static final int pickerview_dividerColor = 2130772840;
		public static final int failureImageScaleType = 2130772474;
		public static final int progressBarAutoRotateInterval = 2130772477;
		public static final int progressBarImage = 2130772475;
		public static final int pressedStateOverlayImage = 2130772481;
		public static final int fadeDuration = 2130772467;
		public static final int placeholderImageScaleType = 2130772470;
		public static final int failureImage = 2130772473;
		public static final int retryImage = 2130772471;
		public static final int roundTopRight = 2130772485;
	}

	public static final class anim {
		public static final int pickerview_dialog_scale_in = 2131034142;
		public static final int pickerview_dialog_scale_out = 2131034143;
		public static final int pickerview_slide_in_bottom = 2131034144;
		public static final int pickerview_slide_out_bottom = 2131034145;
	}
}
