/*
 * Mirrors resource ids for annotation-based view binding.
 */
package com.videogo.add;

/**
 * Holder classes for Android resource type names. Only id holds constants: the ids that binding
 * annotations name through this class, equal to those of R.
 */
public final class R2 {
    /**
     * These holders are empty, so a reference such as R2.string.x does not compile.
     */
    public static final class string{}
    public static final class integer{}
    /**
     * Each field is assigned from R.id, so the values follow R whenever resources are rebuilt. An
     * id bound through R2 but not listed here fails to compile.
     */
    public static final class id{
        public static final int btnBack = R.id.btnBack;
        public static final int btnLineConnet = R.id.btnLineConnet;
        public static final int btnLineConnetOk = R.id.btnLineConnetOk;
        public static final int btnNext = R.id.btnNext;
        public static final int btnRetry = R.id.btnRetry;
        public static final int btn_voice_wave_finish = R.id.btn_voice_wave_finish;
        public static final int ckb_light_blue_sure = R.id.ckb_light_blue_sure;
        public static final int deviceImage = R.id.deviceImage;
        public static final int help = R.id.help;
        public static final int lly_light_blue_sure = R.id.lly_light_blue_sure;
        public static final int page_voice_wave_config = R.id.page_voice_wave_config;
        public static final int send_voice_wave = R.id.send_voice_wave;
        public static final int sound_wave_time = R.id.sound_wave_time;
        public static final int title_bar = R.id.title_bar;
        public static final int topTip = R.id.topTip;
        public static final int tv_light_blue_sure = R.id.tv_light_blue_sure;
        public static final int tv_voice_wave_status = R.id.tv_voice_wave_status;
        public static final int tv_voice_wave_tip = R.id.tv_voice_wave_tip;
        public static final int voice_wave_animation = R.id.voice_wave_animation;
    }
    public static final class drawable{}
    public static final class dimen{}
    public static final class color{}
    public static final class bool{}
    public static final class attr{}
}
