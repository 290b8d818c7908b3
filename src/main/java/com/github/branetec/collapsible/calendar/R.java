package com.github.branetec.collapsible.calendar;

public final class R {
    public static final class attr {
        public static final int calendarViewStyle = 2130771969;
        public static final int ccv_state = 2130772188;
        public static final int ccv_arrowColor = 2130772189;
        public static final int ccv_prevArrowSrc = 2130772190;
        public static final int ccv_nextArrowSrc = 2130772191;
        public static final int ccv_headerTextColor = 2130772192;
        public static final int ccv_boldHeaderText = 2130772193;
        public static final int ccv_weekDayTextColor = 2130772194;
        public static final int ccv_boldWeekDayText = 2130772195;
        public static final int ccv_dayTextColor = 2130772196;
        public static final int ccv_eventIndicatorColor = 2130772197;
        public static final int ccv_selectedDayTextColor = 2130772198;
        public static final int ccv_selectedDayBackgroundColor = 2130772199;
        public static final int ccv_smallHeader = 2130772200;
        public static final int ccv_noHeader = 2130772201;
        public static final int ccv_showInactiveDays = 2130772202;
        public static final int ccv_allowStateChange = 2130772203;
        public static final int ccv_disableSwipe = 2130772204;
        public static final int state_current = 2130772468;
    }
    public static final class string {
        public static final int time_next = 2131231015;
        public static final int time_prev = 2131231016;
    }
    public static final class styleable {
        public static final int[] CollapsibleCalendarView = new int[]{2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204};
        public static final int CollapsibleCalendarView_ccv_state = 0;
        public static final int CollapsibleCalendarView_ccv_arrowColor = 1;
        public static final int CollapsibleCalendarView_ccv_prevArrowSrc = 2;
        public static final int CollapsibleCalendarView_ccv_nextArrowSrc = 3;
        public static final int CollapsibleCalendarView_ccv_headerTextColor = 4;
        public static final int CollapsibleCalendarView_ccv_boldHeaderText = 5;
        public static final int CollapsibleCalendarView_ccv_weekDayTextColor = 6;
        public static final int CollapsibleCalendarView_ccv_boldWeekDayText = 7;
        public static final int CollapsibleCalendarView_ccv_dayTextColor = 8;
        public static final int CollapsibleCalendarView_ccv_eventIndicatorColor = 9;
        public static final int CollapsibleCalendarView_ccv_selectedDayTextColor = 10;
        public static final int CollapsibleCalendarView_ccv_selectedDayBackgroundColor = 11;
        public static final int CollapsibleCalendarView_ccv_smallHeader = 12;
        public static final int CollapsibleCalendarView_ccv_noHeader = 13;
        public static final int CollapsibleCalendarView_ccv_showInactiveDays = 14;
        public static final int CollapsibleCalendarView_ccv_allowStateChange = 15;
        public static final int CollapsibleCalendarView_ccv_disableSwipe = 16;
        public static final int[] day = new int[]{2130772468};
        public static final int day_state_current = 0;
    }
    public static final class layout {
        public static final int calendar_layout = 2130968616;
        public static final int day_layout = 2130968629;
        public static final int week_layout = 2130968709;
    }
    public static final class id {
        public static final int next = 2131689730;
        public static final int prev = 2131689728;
        public static final int yearTitle = 2131689729;
        public static final int header = 2131689727;
        public static final int title = 2131689625;
        public static final int days = 2131689732;
        public static final int selection_title = 2131689731;
        public static final int weeks = 2131689733;
        public static final int day_view_text = 2131689790;
        public static final int day_view_indicator = 2131689791;
        public static final int month = 2131689522;
        public static final int week = 2131689523;
    }
    public static final class drawable {
        public static final int bg_indicator = 2130837596;
        public static final int cal_next_icon = 2130837601;
        public static final int cal_prev_icon = 2130837602;
        public static final int ic_arrow_left = 2130837713;
        public static final int ic_arrow_right = 2130837714;
        public static final int event_indicator = 2130837709;
        public static final int text_bg = 2130837990;
        public static final int transparent_drawable = 2130837994;
    }
    public static final class color {
        public static final int colorAccent = 2131623980;
        public static final int colorPrimary = 2131623981;
        public static final int colorPrimaryDark = 2131623982;
        public static final int drawer_default_item_background = 2131624015;
        public static final int drawer_selected_item_background = 2131624016;
        public static final int event_list_text_color = 2131624017;
        public static final int message_reply_detail_color = 2131624038;
        public static final int message_reply_detail_date_color = 2131624039;
        public static final int notification_text_color = 2131624040;
        public static final int playgroup_text_color = 2131624047;
    }
    public static final class style {
        public static final int CalendarStyle = 2131361992;
        public static final int CalendarTheme = 2131361993;
    }
}
