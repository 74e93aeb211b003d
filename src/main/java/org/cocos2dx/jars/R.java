package org.cocos2dx.jars;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f080000;
		public static final int activity_vertical_margin=0x7f080001;
	}
	public static final class string {
		public static final int action_settings=0x7f040035;
		public static final int app_name=0x7f040038;
		public static final int hello_world=0x7f04003e;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020040;
	}
	public static final class id {
	}
	public static final class layout {
		public static final int activity_main=0x7f030001;
	}
	public static final class menu {
		public static final int main=0x7f0a0000;
	}
}
