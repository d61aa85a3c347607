package it.dramevik.app.batterywidget;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int widget=0x7f020001;
    }
    public static final class id {
        public static final int Main_Button=0x7f080003;
        public static final int Main_Item1=0x7f080006;
        public static final int frame=0x7f080004;
        public static final int image=0x7f080005;
        public static final int textView1=0x7f080000;
        public static final int textView2=0x7f080001;
        public static final int textView3=0x7f080002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int Button=0x7f05000a;
        public static final int Layout_ImageView_Description=0x7f050001;
        public static final int Main_String1=0x7f050003;
        public static final int Main_String2=0x7f050004;
        public static final int Main_String3=0x7f050005;
        public static final int Main_String4=0x7f050006;
        public static final int Main_String5=0x7f050007;
        public static final int Main_String6=0x7f050008;
        public static final int Main_String7=0x7f050009;
        public static final int Menu_CloseButton=0x7f05000b;
        public static final int Menu_InfoText=0x7f05000d;
        public static final int Menu_InfoTitle=0x7f05000c;
        public static final int app_name=0x7f050000;
        public static final int title_activity_main=0x7f050002;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class xml {
        public static final int battery_widget_provider=0x7f040000;
    }
}
