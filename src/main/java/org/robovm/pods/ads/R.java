package org.robovm.pods.ads;

public final class R {
	public static final class drawable {
		public static final int pollfish_close=0x7f020099;

		public static final int pollfish_indicator_left=0x7f02009a;

		public static final int pollfish_indicator_right=0x7f02009b;

		public static final int pollfish_info=0x7f02009c;

		public static final int pollfish_logo=0x7f02009d;

		public static final int pollfish_radio_off=0x7f02009e;

		public static final int pollfish_radio_on=0x7f02009f;

		public static final int pollfish_square_off=0x7f0200a0;

		public static final int pollfish_square_on=0x7f0200a1;

		public static final int pollfish_star_off=0x7f0200a2;

		public static final int pollfish_star_on=0x7f0200a3;

		public static final int pollfish_tick=0x7f0200a4;

		public static final int pollfish_tick2=0x7f0200a5;

		public static final int pollfish_transparent=0x7f0200a6;

	}
	public static final class raw {
		public static final int circlesmin=0x7f050000;

		public static final int fastclick=0x7f050001;

		public static final int jquery_nicescroll=0x7f050002;

		public static final int jquerymin=0x7f050003;

		public static final int jquerymobile=0x7f050004;

		public static final int jquerymobilec=0x7f050005;

		public static final int keep=0x7f050006;

		public static final int poll_resources=0x7f050007;

		public static final int underscoremin=0x7f050009;

	}
}
