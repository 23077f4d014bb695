package com.android.traffic;

public final class R {
    public static final class array {
        public static final int cities=0x7f050002;
        public static final int severity=0x7f050000;
        public static final int severitylevel=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_list=0x7f020000;
        public static final int btn_list_down_pressed=0x7f020001;
        public static final int btn_list_up_normal=0x7f020002;
        public static final int construction=0x7f020003;
        public static final int construction1=0x7f020004;
        public static final int construction2=0x7f020005;
        public static final int construction3=0x7f020006;
        public static final int construction4=0x7f020007;
        public static final int construction5=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int placemark=0x7f02000a;
        public static final int refresh=0x7f02000b;
        public static final int settings=0x7f02000c;
        public static final int sm_icon=0x7f02000d;
        public static final int target=0x7f02000e;
        public static final int traffic=0x7f02000f;
        public static final int warning=0x7f020010;
        public static final int warning1=0x7f020011;
        public static final int warning2=0x7f020012;
        public static final int warning3=0x7f020013;
        public static final int warning4=0x7f020014;
        public static final int warning5=0x7f020015;
    }
    public static final class id {
        public static final int adview=0x7f070002;
        public static final int all=0x7f070003;
        public static final int btnflip=0x7f070009;
        public static final int flipper=0x7f070004;
        public static final int icon=0x7f070000;
        public static final int list=0x7f070008;
        public static final int locationsearch=0x7f070001;
        public static final int map=0x7f070006;
        public static final int map_zoom=0x7f070007;
        public static final int mapcontainer=0x7f070005;
        public static final int radius=0x7f07000b;
        public static final int seekbar=0x7f07000c;
        public static final int title=0x7f07000a;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int location=0x7f030001;
        public static final int main=0x7f030002;
        public static final int resultrow=0x7f030003;
        public static final int seekbar_dialog=0x7f030004;
    }
    public static final class string {
        public static final int about=0x7f060002;
        public static final int apikey=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int url=0x7f060003;
        public static final int version=0x7f060001;
    }
    public static final class xml {
        public static final int mappreferences=0x7f040000;
    }
}
