package raltenia.chinaamuse.com.raltenia;

public final class R {
    public static final class attr {
        public static final int pstsDividerColor=0x7f010002;
        public static final int pstsDividerPadding=0x7f010005;
        public static final int pstsIndicatorColor=0x7f010000;
        public static final int pstsIndicatorHeight=0x7f010003;
        public static final int pstsScrollOffset=0x7f010007;
        public static final int pstsShouldExpand=0x7f010009;
        public static final int pstsTabBackground=0x7f010008;
        public static final int pstsTabPaddingLeftRight=0x7f010006;
        public static final int pstsTabSelectTextColor=0x7f01000d;
        public static final int pstsTabTextSize=0x7f01000b;
        public static final int pstsTabDefaultTextColor=0x7f01000c;
        public static final int pstsTextAllCaps=0x7f01000a;
        public static final int pstsUnderlineHeight=0x7f010004;
        public static final int pstsUnderlineColor=0x7f010001;
    }
    public static final class drawable {
        public static final int bg_tips=0x7f020000;
        public static final int btn_dialog_standard=0x7f020001;
        public static final int btn_dialog_standard_nor=0x7f020002;
        public static final int btn_dialog_standard_pressed=0x7f020003;
        public static final int example_appwidget_preview=0x7f020004;
        public static final int fillet_background=0x7f020005;
        public static final int loading_progress_bar=0x7f020006;
        public static final int main_select=0x7f020007;
        public static final int bg_title_blue=0x7f020008;
    }
    public static final class dimen {
        public static final int widget_margin=0x7f070000;
    }
    public static final class id {
        public static final int appwidget_text=0x7f0b000a;
        public static final int div=0x7f0b0011;
        public static final int linearlayout_title=0x7f0b0000;
        public static final int ll=0x7f0b000d;
        public static final int llayout_container_body=0x7f0b000b;
        public static final int llayout_container_body_first=0x7f0b0027;
        public static final int llayout_container_body_five=0x7f0b002b;
        public static final int llayout_container_body_four=0x7f0b002a;
        public static final int llayout_container_body_second=0x7f0b0028;
        public static final int llayout_container_body_three=0x7f0b0029;
        public static final int main_list_share=0x7f0b0003;
        public static final int main_list_title=0x7f0b0002;
        public static final int main_pager=0x7f0b0005;
        public static final int main_tabs=0x7f0b0004;
        public static final int progressBar=0x7f0b0008;
        public static final int rl_first_imageview=0x7f0b0019;
        public static final int rl_first_module=0x7f0b0018;
        public static final int rl_five_imageview=0x7f0b0025;
        public static final int rl_five_module=0x7f0b0024;
        public static final int rl_four_imageview=0x7f0b0022;
        public static final int rl_four_module=0x7f0b0021;
        public static final int rl_three_imageview=0x7f0b001f;
        public static final int rl_three_module=0x7f0b001e;
        public static final int rl_tow_imageview=0x7f0b001c;
        public static final int rl_tow_module=0x7f0b001b;
        public static final int rlayout_pop=0x7f0b000c;
        public static final int share_imageview=0x7f0b0007;
        public static final int tab_line=0x7f0b0016;
        public static final int tabs_layout=0x7f0b0015;
        public static final int tabs_layout_1=0x7f0b0017;
        public static final int text_error=0x7f0b0013;
        public static final int textview_left=0x7f0b0001;
        public static final int title=0x7f0b0006;
        public static final int tv_cancel=0x7f0b0012;
        public static final int tv_first_module=0x7f0b001a;
        public static final int tv_five=0x7f0b0026;
        public static final int tv_four=0x7f0b0023;
        public static final int tv_tencent_qq=0x7f0b000e;
        public static final int tv_tencent_wechat=0x7f0b000f;
        public static final int tv_tencent_wechat_friedn=0x7f0b0010;
        public static final int tv_three=0x7f0b0020;
        public static final int tv_tow_module=0x7f0b001d;
        public static final int webview=0x7f0b0009;
        public static final int welcome_progress=0x7f0b0014;
    }
    public static final class layout {
        public static final int main_list_title=0x7f040000;
        public static final int main_no_title=0x7f040001;
        public static final int new_app_widget=0x7f040002;
        public static final int progress_dialog=0x7f040003;
        public static final int push_message=0x7f040004;
        public static final int share=0x7f040005;
        public static final int welcome=0x7f040006;
        public static final int youyifengmain=0x7f040007;
    }
    public static final class mipmap {
        public static final int first=0x7f030000;
        public static final int five=0x7f030001;
        public static final int four=0x7f030002;
        public static final int ic_launcher=0x7f030003;
        public static final int ico_fenx_dianji=0x7f030004;
        public static final int ico_fx_pengyouquan=0x7f030005;
        public static final int ico_fx_qq=0x7f030006;
        public static final int ico_fx_weixin=0x7f030007;
        public static final int ico_top_jiantou_moren=0x7f030008;
        public static final int logon=0x7f030009;
        public static final int second=0x7f03000a;
        public static final int three=0x7f03000b;
        public static final int raltenia=0x7f03000c;
    }
    public static final class string {
        public static final int Camera=0x7f090000;
        public static final int add_widget=0x7f090001;
        public static final int app_name=0x7f090002;
        public static final int appwidget_text=0x7f090003;
        public static final int button_name=0x7f090004;
        public static final int cancel=0x7f090005;
        public static final int ok=0x7f090006;
        public static final int push_message=0x7f090007;
        public static final int quit=0x7f090008;
        public static final int quitMes=0x7f090009;
        public static final int sdk=0x7f09000a;
        public static final int share_friend=0x7f09000b;
        public static final int share_qq=0x7f09000c;
        public static final int share_wechat=0x7f09000d;
        public static final int title_message=0x7f09000e;
        public static final int updata=0x7f09000f;
        public static final int update=0x7f090010;
        public static final int updatetitle=0x7f090011;
        public static final int waitting=0x7f090012;
    }
    public static final class style {
        public static final int BaseDialog=0x7f0a0000;
        public static final int PopupWindow_anim=0x7f0a0001;
        public static final int ProgressDialog=0x7f0a0002;
        public static final int Theme_AppStartLoad=0x7f0a0003;
    }
    public static final class xml {
        public static final int new_app_widget_info=0x7f060000;
    }
    public static final class anim {
        public static final int popwin_in=0x7f050000;
        public static final int popwin_out=0x7f050001;
    }
    public static final class color {
        public static final int colorAccent=0x7f080000;
        public static final int colorPrimary=0x7f080001;
        public static final int colorPrimaryDark=0x7f080002;
        public static final int color_item_select=0x7f080003;
        public static final int font_black_light=0x7f080004;
        public static final int font_gray=0x7f080005;
        public static final int font_gray_dark=0x7f080006;
        public static final int font_white=0x7f080007;
        public static final int primary=0x7f080008;
        public static final int primary_dark=0x7f080009;
        public static final int status_bar_color=0x7f08000a;
        public static final int tab_line=0x7f08000b;
        public static final int title_blue=0x7f08000c;
        public static final int translucence=0x7f08000d;
        public static final int white=0x7f08000e;
    }
    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTabSelectTextColor = 13;
        public static final int PagerSlidingTabStrip_pstsTabTextSize = 11;
        public static final int PagerSlidingTabStrip_pstsTabDefaultTextColor = 12;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
    };
}
