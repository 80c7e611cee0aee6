/*
 * Holds the red_envelope settings. From the server time and three boundary times it works out
 * which of four stages the event is in, then picks that stage's StageBean of title, picture,
 * h5_url and locations. The computed stage is stored in the static ACTIVITY_STAGE, which every
 * instance shares. Call getActivityStauts before getStageBean so the bean matches this object.
 * Until a computation or a setActivityStage call, the stage is 0, the pending stage.
 */
package com.norvarel.cydarex.ui.widgets.flatingwindow;

import java.util.List;

/**
 * 文件描述：开门红配置详情model
 */
public class EventConfigModel {
    private RedEnvelopeBean red_envelope;

    public RedEnvelopeBean getRed_envelope() {
        return red_envelope;
    }

    public void setRed_envelope(RedEnvelopeBean red_envelope) {
        this.red_envelope = red_envelope;
    }

    public static class RedEnvelopeBean {
        // 当前活动阶段
        public static int ACTIVITY_STAGE;
        /**
         * 待开始
         */
        public static final int PENDING_STAGE = 0;
        /**
         * 即将开始 = <倒计时<开始时间
         */
        public static final int COUNTDOWN_STAGE = 1;

        /**
         * 进行中 = <开始时间<结束时间
         */
        public static final int IN_PROGRESS_STAGE = 2;

        /**
         * 已结束 = <结束时间<
         */
        public static final int FINISH_STAGE = 3;

        /**
         * 服务器当前时间
         */
        private long serverTime;
        /**
         * 是否启用
         */
        private int enable;
        /**
         * Boundary times compared against serverTime. The ints widen to long for each comparison.
         * A negative countdown_start_time means there is no countdown stage.
         */
        private int star_time;
        private int countdown_start_time;
        private int end_time;
        private StageBean pending_stage;
        private StageBean countdown_stage;
        private StageBean in_progress_stage;
        private StageBean finish_stage;

        /**
         * Reads the shared static value, which may come from another instance's last computation.
         */
        public static int getActivityStage() {
            return ACTIVITY_STAGE;
        }

        public static void setActivityStage(int activityStage) {
            ACTIVITY_STAGE = activityStage;
        }

        /**
         * The checks run in order and the first match wins. Example with countdown 100, start 200
         * and end 300: server time 50 is pending, 150 is countdown, 250 is in progress, and 300 or
         * later is finished. With countdown -1 and server time 150, the first branch gives pending
         * instead of countdown, so the stage goes straight from pending to in progress at 200.
         * Each call also overwrites the stage shared by every instance.
         */
        public int getActivityStauts() {
            if (getCountdown_start_time() < 0 && getServerTime() < getStar_time()) {
                ACTIVITY_STAGE = PENDING_STAGE;
            } else if (getServerTime() < getCountdown_start_time()) {
                ACTIVITY_STAGE = PENDING_STAGE;
            } else if (getServerTime() < getStar_time()) {
                ACTIVITY_STAGE = COUNTDOWN_STAGE;
            } else if (getServerTime() < getEnd_time()) {
                ACTIVITY_STAGE = IN_PROGRESS_STAGE;
            } else {
                ACTIVITY_STAGE = FINISH_STAGE;
            }
            return ACTIVITY_STAGE;
        }

        /**
         * Reads the shared static stage instead of recomputing it. Any value outside 0 to 3 falls
         * back to finish_stage. The result is null if the chosen stage bean was never set.
         */
        public StageBean getStageBean() {
            StageBean bean;
            switch (getActivityStage()) {
                case PENDING_STAGE:
                    bean = pending_stage;
                    break;
                case COUNTDOWN_STAGE:
                    bean = countdown_stage;
                    break;
                case IN_PROGRESS_STAGE:
                    bean = in_progress_stage;
                    break;
                case FINISH_STAGE:
                    bean = finish_stage;
                    break;
                default:
                    bean = finish_stage;
                    break;
            }
            return bean;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }


        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }


        public int getStar_time() {
            return star_time;
        }

        public void setStar_time(int star_time) {
            this.star_time = star_time;
        }


        public int getCountdown_start_time() {
            return countdown_start_time;
        }

        public void setCountdown_start_time(int countdown_start_time) {
            this.countdown_start_time = countdown_start_time;
        }


        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }


        public StageBean getPending_stage() {
            return pending_stage;
        }

        public void setPending_stage(StageBean pending_stage) {
            this.pending_stage = pending_stage;
        }


        public StageBean getCountdown_stage() {
            return countdown_stage;
        }

        public void setCountdown_stage(StageBean countdown_stage) {
            this.countdown_stage = countdown_stage;
        }


        public StageBean getIn_progress_stage() {
            return in_progress_stage;
        }

        public void setIn_progress_stage(StageBean in_progress_stage) {
            this.in_progress_stage = in_progress_stage;
        }


        public StageBean getFinish_stage() {
            return finish_stage;
        }

        public void setFinish_stage(StageBean finish_stage) {
            this.finish_stage = finish_stage;
        }

        /**
         * Display content for one stage, chosen by getStageBean.
         */
        public static class StageBean {

            private String title;
            private String picture;
            private String h5_url;
            private List<String> locations;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }

            public List<String> getLocations() {
                return locations;
            }

            public void setLocations(List<String> locations) {
                this.locations = locations;
            }
        }

    }
}
