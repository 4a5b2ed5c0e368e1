package com.telnetro.intosuriname;

public final class R {
    public static final class attr {
        public static final int icon=0x7f010001;
        public static final int key=0x7f010000;
        public static final int lineColor=0x7f010002;
        public static final int text=0x7f010003;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int sidepanel=0x7f060001;
        public static final int sidepanel_item_hover=0x7f060002;
        public static final int text_color=0x7f060003;
        public static final int translucent_black=0x7f060004;
        public static final int transparent=0x7f060005;
        public static final int white=0x7f060006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070003;
        public static final int detail_row_height=0x7f070000;
        public static final int header_height=0x7f070001;
        public static final int searchbarheight=0x7f070002;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int img_arrow_back_white=0x7f020001;
        public static final int img_arrow_forward_white=0x7f020002;
        public static final int img_arrow_left_white=0x7f020003;
        public static final int img_arrow_right=0x7f020004;
        public static final int img_arrow_right_white=0x7f020005;
        public static final int img_header_hamburger=0x7f020006;
        public static final int img_header_hamburger_hl=0x7f020007;
        public static final int img_icon_agenda=0x7f020008;
        public static final int img_icon_business=0x7f020009;
        public static final int img_icon_detail_calendar=0x7f02000a;
        public static final int img_icon_detail_email=0x7f02000b;
        public static final int img_icon_detail_location=0x7f02000c;
        public static final int img_icon_detail_phone=0x7f02000d;
        public static final int img_icon_detail_time=0x7f02000e;
        public static final int img_icon_discounts=0x7f02000f;
        public static final int img_icon_error=0x7f020010;
        public static final int img_icon_inputfield_search=0x7f020011;
        public static final int img_icon_main_business=0x7f020012;
        public static final int img_icon_main_eatdrink=0x7f020013;
        public static final int img_icon_main_entertainment=0x7f020014;
        public static final int img_icon_main_events=0x7f020015;
        public static final int img_icon_main_generalinfo=0x7f020016;
        public static final int img_icon_main_lodging=0x7f020017;
        public static final int img_icon_main_shopping=0x7f020018;
        public static final int img_icon_main_tourism=0x7f020019;
        public static final int img_icon_main_transportation=0x7f02001a;
        public static final int img_icon_map=0x7f02001b;
        public static final int img_icon_search=0x7f02001c;
        public static final int img_icon_sidepanel_eatdrink=0x7f02001d;
        public static final int img_icon_sidepanel_entertainment=0x7f02001e;
        public static final int img_icon_sidepanel_events=0x7f02001f;
        public static final int img_icon_sidepanel_generalinfo=0x7f020020;
        public static final int img_icon_sidepanel_language=0x7f020021;
        public static final int img_icon_sidepanel_lodging=0x7f020022;
        public static final int img_icon_sidepanel_shopping=0x7f020023;
        public static final int img_icon_sidepanel_tourism=0x7f020024;
        public static final int img_icon_sidepanel_transportation=0x7f020025;
        public static final int img_icon_sidepanel_usage=0x7f020026;
        public static final int img_icon_social_facebook=0x7f020027;
        public static final int img_icon_social_twitter=0x7f020028;
        public static final int img_map_botomarrow=0x7f020029;
        public static final int img_map_pin=0x7f02002a;
        public static final int img_map_pin_event=0x7f02002b;
        public static final int img_map_sidepanel_check=0x7f02002c;
        public static final int img_map_sidepanel_pull=0x7f02002d;
        public static final int img_pageindicator_off=0x7f02002e;
        public static final int img_pageindicator_on=0x7f02002f;
        public static final int img_search_calendar=0x7f020030;
        public static final int img_splash_gradient=0x7f020031;
        public static final int img_splash_intosuriname=0x7f020032;
        public static final int img_splash_star=0x7f020033;
        public static final int selector_backbutton=0x7f020034;
        public static final int selector_header_hamburger=0x7f020035;
        public static final int selector_sidepanel_item=0x7f020036;
        public static final int selector_social_facebook=0x7f020037;
        public static final int selector_social_twitter=0x7f020038;
        public static final int selector_transparent_button=0x7f020039;
        public static final int shape_backbutton=0x7f02003a;
        public static final int shape_backbutton_hl=0x7f02003b;
        public static final int shape_header_background=0x7f02003c;
        public static final int shape_inputfield=0x7f02003d;
        public static final int shape_map_callout=0x7f02003e;
        public static final int shape_sidepanel_category=0x7f02003f;
        public static final int shape_sidepanel_item=0x7f020040;
        public static final int shape_sidepanel_item_hl=0x7f020041;
        public static final int shape_sidepanel_item_selected=0x7f020042;
        public static final int shape_social_facebook=0x7f020043;
        public static final int shape_social_hl=0x7f020044;
        public static final int shape_social_twitter=0x7f020045;
        public static final int shape_splashscreen_background=0x7f020046;
        public static final int transparent=0x7f020047;
    }
    public static final class id {
        public static final int agenda_backbutton=0x7f0a0015;
        public static final int agenda_calendar=0x7f0a0018;
        public static final int agenda_forwardbutton=0x7f0a0017;
        public static final int agenda_listview=0x7f0a0019;
        public static final int agenda_monthname=0x7f0a0016;
        public static final int agenda_noevents=0x7f0a001a;
        public static final int header_hamburger=0x7f0a0004;
        public static final int header_layout=0x7f0a0003;
        public static final int header_title=0x7f0a0005;
        public static final int listviewagenda_description=0x7f0a0046;
        public static final int listviewagenda_title=0x7f0a0045;
        public static final int listviewsearch_description=0x7f0a004a;
        public static final int listviewsearch_icon=0x7f0a0048;
        public static final int listviewsearch_info_description=0x7f0a0054;
        public static final int listviewsearch_info_title=0x7f0a0053;
        public static final int listviewsearch_item_description=0x7f0a0050;
        public static final int listviewsearch_item_image=0x7f0a004d;
        public static final int listviewsearch_item_loading=0x7f0a004c;
        public static final int listviewsearch_item_subtitle=0x7f0a004f;
        public static final int listviewsearch_item_title=0x7f0a004e;
        public static final int listviewsearch_title=0x7f0a0049;
        public static final int loading_pleaseWait=0x7f0a0008;
        public static final int mainLayout=0x7f0a0002;
        public static final int main_fragment_container=0x7f0a0006;
        public static final int main_frame=0x7f0a0000;
        public static final int mapContainer=0x7f0a001c;
        public static final int map_callout_description=0x7f0a0040;
        public static final int map_callout_icon=0x7f0a003e;
        public static final int map_callout_title=0x7f0a003f;
        public static final int map_frame_container=0x7f0a001b;
        public static final int map_options_panel_btn=0x7f0a003a;
        public static final int map_search_no_results=0x7f0a001d;
        public static final int map_sidepanel_events=0x7f0a003d;
        public static final int map_sidepanel_header=0x7f0a003b;
        public static final int map_sidepanel_items=0x7f0a003c;
        public static final int page_searchbar=0x7f0a001e;
        public static final int page_webview=0x7f0a001f;
        public static final int search_backbutton=0x7f0a0041;
        public static final int search_cancel_button=0x7f0a0044;
        public static final int search_container=0x7f0a0007;
        public static final int search_detail_social_container=0x7f0a0036;
        public static final int search_detail_social_facebook=0x7f0a0039;
        public static final int search_detail_social_twitter=0x7f0a0038;
        public static final int search_listview=0x7f0a0020;
        public static final int search_page_title=0x7f0a0043;
        public static final int search_textfield=0x7f0a0042;
        public static final int searchdeatil_button_email=0x7f0a002e;
        public static final int searchdeatil_button_location=0x7f0a0027;
        public static final int searchdeatil_button_location2=0x7f0a0034;
        public static final int searchdeatil_button_phone=0x7f0a002b;
        public static final int searchdetail_button_full_location=0x7f0a0028;
        public static final int searchdetail_button_full_location2=0x7f0a0035;
        public static final int searchdetail_description=0x7f0a0030;
        public static final int searchdetail_description_container=0x7f0a002f;
        public static final int searchdetail_descriptions=0x7f0a0031;
        public static final int searchdetail_email=0x7f0a002d;
        public static final int searchdetail_email_container=0x7f0a002c;
        public static final int searchdetail_indicator=0x7f0a0023;
        public static final int searchdetail_location=0x7f0a0026;
        public static final int searchdetail_location2=0x7f0a0033;
        public static final int searchdetail_location2_container=0x7f0a0032;
        public static final int searchdetail_location_container=0x7f0a0025;
        public static final int searchdetail_phone=0x7f0a002a;
        public static final int searchdetail_phone_container=0x7f0a0029;
        public static final int searchdetail_photospager=0x7f0a0022;
        public static final int searchdetail_photospagerframe=0x7f0a0021;
        public static final int searchdetail_share=0x7f0a0037;
        public static final int searchdetail_title=0x7f0a0024;
        public static final int searchrow_banner=0x7f0a0055;
        public static final int searchrow_category=0x7f0a0047;
        public static final int searchrow_information=0x7f0a0051;
        public static final int searchrow_information_image=0x7f0a0052;
        public static final int searchrow_item=0x7f0a004b;
        public static final int sidepanel=0x7f0a0001;
        public static final int sidepanel_business=0x7f0a005e;
        public static final int sidepanel_container=0x7f0a0056;
        public static final int sidepanel_eatdrink=0x7f0a005a;
        public static final int sidepanel_entertainment=0x7f0a005b;
        public static final int sidepanel_general_information=0x7f0a0057;
        public static final int sidepanel_lodging=0x7f0a0058;
        public static final int sidepanel_shopping=0x7f0a005d;
        public static final int sidepanel_tourism=0x7f0a005c;
        public static final int sidepanel_transportation=0x7f0a0059;
        public static final int splash_btn1=0x7f0a0011;
        public static final int splash_btn2=0x7f0a0012;
        public static final int splash_btn3=0x7f0a0013;
        public static final int splash_btn4=0x7f0a0014;
        public static final int splash_center=0x7f0a0010;
        public static final int splash_main=0x7f0a000f;
        public static final int splashview=0x7f0a000e;
        public static final int tabbar=0x7f0a0009;
        public static final int tabbar_agenda=0x7f0a000b;
        public static final int tabbar_discounts=0x7f0a000d;
        public static final int tabbar_map=0x7f0a000c;
        public static final int tabbar_search=0x7f0a000a;
    }
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_out_right=0x7f040001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int fragment_agenda=0x7f030002;
        public static final int fragment_discounts=0x7f030003;
        public static final int fragment_map=0x7f030004;
        public static final int fragment_page=0x7f030005;
        public static final int fragment_search=0x7f030006;
        public static final int fragment_search_detail=0x7f030007;
        public static final int layout_map_options_panel=0x7f030008;
        public static final int layout_mapcallout=0x7f030009;
        public static final int layout_searchbar=0x7f03000a;
        public static final int listview_agenda=0x7f03000b;
        public static final int listview_searchrow=0x7f03000c;
        public static final int sidepanel=0x7f03000d;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int business=0x7f080001;
        public static final int business_description=0x7f080002;
        public static final int cancel=0x7f080003;
        public static final int categories=0x7f080004;
        public static final int date_from=0x7f080005;
        public static final int date_until=0x7f080006;
        public static final int deals_and_discounts=0x7f080007;
        public static final int description=0x7f080008;
        public static final int eatdrink=0x7f080009;
        public static final int eatdrink_description=0x7f08000a;
        public static final int entertainment=0x7f08000b;
        public static final int entertainment_description=0x7f08000c;
        public static final int events=0x7f08000d;
        public static final int facebook=0x7f08000e;
        public static final int ga_trackingId=0x7f08000f;
        public static final int general_info_description=0x7f080010;
        public static final int general_information=0x7f080011;
        public static final int image=0x7f080012;
        public static final int information=0x7f080013;
        public static final int key_sidepanel_business=0x7f080014;
        public static final int key_sidepanel_eatdrink=0x7f080015;
        public static final int key_sidepanel_entertainment=0x7f080016;
        public static final int key_sidepanel_generalinformation=0x7f080017;
        public static final int key_sidepanel_lodging=0x7f080018;
        public static final int key_sidepanel_shopping=0x7f080019;
        public static final int key_sidepanel_termsofuse=0x7f08001a;
        public static final int key_sidepanel_tourism=0x7f08001b;
        public static final int key_sidepanel_transportation=0x7f08001c;
        public static final int language=0x7f08001d;
        public static final int loading_please_wait=0x7f08001e;
        public static final int lodging=0x7f08001f;
        public static final int lodging_description=0x7f080020;
        public static final int map=0x7f080021;
        public static final int no_events=0x7f080022;
        public static final int no_results=0x7f080023;
        public static final int search=0x7f080024;
        public static final int search_on_map=0x7f080025;
        public static final int search_place_name=0x7f080026;
        public static final int send_email=0x7f080027;
        public static final int settings=0x7f080028;
        public static final int share_on=0x7f080029;
        public static final int shopping=0x7f08002a;
        public static final int shopping_description=0x7f08002b;
        public static final int show_in_map=0x7f08002c;
        public static final int show_on_map=0x7f08002d;
        public static final int terms_of_use=0x7f08002e;
        public static final int todo_agenda=0x7f08002f;
        public static final int tourism=0x7f080030;
        public static final int tourism_description=0x7f080031;
        public static final int transportation=0x7f080032;
        public static final int transportation_description=0x7f080033;
        public static final int twitter=0x7f080034;
        public static final int weeknr=0x7f080035;
        public static final int what_to_do=0x7f080036;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a Item.
           <p>Includes the following attributes:</p>
           <table  >
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Item_key com.telnetro.intosuriname:key}</code></td><td></td></tr>
           </table>
           @see #Item_key
         */
        public static final int[] Item = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.telnetro.intosuriname.R.attr#key}
          attribute's value can be found in the {@link #Item} array.

          @attr name com.telnetro.intosuriname:key
        */
        public static final int Item_key = 0;
        /** Attributes that can be used with a MapSidepanelItem.
           <p>Includes the following attributes:</p>
           <table  >
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapSidepanelItem_icon com.telnetro.intosuriname:icon}</code></td><td></td></tr>
           <tr><td><code>{@link #MapSidepanelItem_lineColor com.telnetro.intosuriname:lineColor}</code></td><td></td></tr>
           <tr><td><code>{@link #MapSidepanelItem_text com.telnetro.intosuriname:text}</code></td><td></td></tr>
           </table>
           @see #MapSidepanelItem_icon
           @see #MapSidepanelItem_lineColor
           @see #MapSidepanelItem_text
         */
        public static final int[] MapSidepanelItem = {
            0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.telnetro.intosuriname.R.attr#icon}
          attribute's value can be found in the {@link #MapSidepanelItem} array.

          @attr name com.telnetro.intosuriname:icon
        */
        public static final int MapSidepanelItem_icon = 0;
        /**
          <p>This symbol is the offset where the {@link com.telnetro.intosuriname.R.attr#lineColor}
          attribute's value can be found in the {@link #MapSidepanelItem} array.

          @attr name com.telnetro.intosuriname:lineColor
        */
        public static final int MapSidepanelItem_lineColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.telnetro.intosuriname.R.attr#text}
          attribute's value can be found in the {@link #MapSidepanelItem} array.

          @attr name com.telnetro.intosuriname:text
        */
        public static final int MapSidepanelItem_text = 2;
    };
}
