package us.selmelio.smart_tools;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int angle=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int blik=0x7f020003;
        public static final int color_horizontal=0x7f020004;
        public static final int color_vertical=0x7f020005;
        public static final int colors_landscape=0x7f020006;
        public static final int colors_portrait=0x7f020007;
        public static final int compass_bg=0x7f020008;
        public static final int emptyeq=0x7f020009;
        public static final int emptyequal=0x7f02000a;
        public static final int equalizer_bg=0x7f02000b;
        public static final int equo_1=0x7f02000c;
        public static final int equo_2=0x7f02000d;
        public static final int filleq=0x7f02000e;
        public static final int fillequal=0x7f02000f;
        public static final int home_horizontal=0x7f020010;
        public static final int home_vertical=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int kawa=0x7f020013;
        public static final int left=0x7f020014;
        public static final int level=0x7f020015;
        public static final int level_bg=0x7f020016;
        public static final int level_bg2=0x7f020017;
        public static final int level_top_bg=0x7f020018;
        public static final int light=0x7f020019;
        public static final int light1=0x7f02001a;
        public static final int light_off=0x7f02001b;
        public static final int light_on=0x7f02001c;
        public static final int metal_bg=0x7f02001d;
        public static final int mod1=0x7f02001e;
        public static final int mod2=0x7f02001f;
        public static final int mod3=0x7f020020;
        public static final int plumb=0x7f020021;
        public static final int plumbs=0x7f020022;
        public static final int puzir=0x7f020023;
        public static final int puzirik=0x7f020024;
        public static final int right=0x7f020025;
        public static final int ruler=0x7f020026;
        public static final int ruler_bg=0x7f020027;
        public static final int ruler_but=0x7f020028;
        public static final int seismo_bg=0x7f020029;
        public static final int shadow_left=0x7f02002a;
        public static final int shadow_right=0x7f02002b;
        public static final int slider_bg=0x7f02002c;
        public static final int sound=0x7f02002d;
        public static final int speaker=0x7f02002e;
        public static final int start=0x7f02002f;
        public static final int stop=0x7f020030;
        public static final int strelka=0x7f020031;
        public static final int usb=0x7f020032;
        public static final int vibration=0x7f020033;
        public static final int vibro_bg=0x7f020034;
        public static final int zelenka=0x7f020035;
    }
    public static final class id {
        public static final int compassView=0x7f050000;
        public static final int content=0x7f05000a;
        public static final int flashlightViewN=0x7f050001;
        public static final int flashlightViewO=0x7f050002;
        public static final int handleButton=0x7f05000b;
        public static final int main_landscape=0x7f050003;
        public static final int main_portrait=0x7f050004;
        public static final int mod1Button=0x7f05000c;
        public static final int mod2Button=0x7f05000d;
        public static final int mod3Button=0x7f05000e;
        public static final int protractorView1=0x7f050005;
        public static final int protractorView2=0x7f050006;
        public static final int protractorView3=0x7f050007;
        public static final int rulerView=0x7f050008;
        public static final int slidingMenu=0x7f050009;
        public static final int soundLevelView=0x7f05000f;
        public static final int surfaceLevelView=0x7f050010;
        public static final int vibrationLevelView=0x7f050011;
    }
    public static final class layout {
        public static final int compass=0x7f030000;
        public static final int flash_light_new=0x7f030001;
        public static final int flash_light_old=0x7f030002;
        public static final int main_landscape=0x7f030003;
        public static final int main_portrait=0x7f030004;
        public static final int protractor_mod1=0x7f030005;
        public static final int protractor_mod2=0x7f030006;
        public static final int protractor_mod3=0x7f030007;
        public static final int rulerl=0x7f030008;
        public static final int slider_menu=0x7f030009;
        public static final int sound_level=0x7f03000a;
        public static final int surface_level=0x7f03000b;
        public static final int vibro_level=0x7f03000c;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int compass=0x7f040004;
        public static final int degrees=0x7f040009;
        public static final int flashLight=0x7f040007;
        public static final int inch=0x7f04000c;
        public static final int level=0x7f040003;
        public static final int mm=0x7f040008;
        public static final int permdesc_flashlight=0x7f04000b;
        public static final int permlab_flashlight=0x7f04000a;
        public static final int protractor=0x7f040002;
        public static final int ruler=0x7f040001;
        public static final int soundLevel=0x7f040005;
        public static final int vibration=0x7f040006;
    }
}
