package SolbeMex.Codec.AAC;

import java.util.HashMap;

/** Audio Object Types */
public enum AudioObjectType {
    /**
     * -1 is a placeholder id outside the listed codes.
     */
    AOT_NONE(-1),
    AOT_NULL_OBJECT(0),
    AOT_AAC_MAIN(1), //                               ///< Main profile
    AOT_AAC_LC(2), //                                 ///< Low Complexity object
    AOT_AAC_SSR(3),
    AOT_AAC_LTP(4),
    AOT_SBR(5),
    AOT_AAC_SCAL(6),
    AOT_TWIN_VQ(7),
    AOT_CELP(8),
    AOT_HVXC(9),
    /** reserved */
    AOT_RSVD_10(10),
    AOT_RSVD_11(11),
    AOT_TTSI(12),
    AOT_MAIN_SYNTH(13),
    AOT_WAV_TAB_SYNTH(14),
    AOT_GEN_MIDI(15),
    AOT_ALG_SYNTH_AUD_FX(16),
    AOT_ER_AAC_LC(17),
    AOT_RSVD_18(18),
    AOT_ER_AAC_LTP(19),
    AOT_ER_AAC_SCAL(20),
    AOT_ER_TWIN_VQ(21),
    AOT_ER_BSAC(22),
    AOT_ER_AAC_LD(23),
    AOT_ER_CELP(24),
    AOT_ER_HVXC(25),
    AOT_ER_HILN(26),
    AOT_ER_PARA(27),
    AOT_RSVD_28(28),
    /** Parametric Stereo. */
    AOT_PS(29),
    /** MPEG Surround. */
    AOT_MPEGS(30),
    /** Escape value */
    AOT_ESCAPE(31),
    /** MPEG-1 Layer 1 */
    AOT_MP3ONMP4_L1(32),
    /** MPEG-1 Layer 2 */
    AOT_MP3ONMP4_L2(33),
    /** MPEG-1 Layer 3 */
    AOT_MP3ONMP4_L3(34),
    AOT_RSVD_35(35),
    AOT_RSVD_36(36),
    /** AAC Scalable Lossless */
    AOT_AAC_SLS(37),
    AOT_SLS(38),
    /** Enhanced Low Delay AAC */
    AOT_ER_AAC_ELD(39),
    /**
     * Ids 40 and 41 have no constant, so forId(40) returns null.
     */
    AOT_USAC(42),
    AOT_SAOC(43),
    AOT_LD_MPEGS(44),
    
    AOT_RSVD50(50),
    
    AOT_MP2_AAC_MAIN(128),
    AOT_MP2_AAC_LC(129), //                           ///< Low Complexity object
    AOT_MP2_AAC_SSR(130),
    
    AOT_MP2_SBR(132),
    
    AOT_DAB(134),
    AOT_DABPLUS_AAC_LC(135),
    AOT_DABPLUS_SBR(136),
    AOT_DABPLUS_PS(137),
    AOT_PLAIN_MP1(140),
    AOT_PLAIN_MP2(141),
    AOT_PLAIN_MP3(142),
    AOT_DRM_AAC(143), //                              ///< ISO 14496-3 style AAC for DRM
    AOT_DRM_SBR(144), //                              ///< Special SBR type with 8 kHz core sampling rate
    AOT_DRM_MPEG_PS(145), //                          ///< Special DRM-MPEG Parametric Coding for CT
    AOT_DRM_SURROUND(146), //                         ///< MPEG Surround for DRM
    AOT_MP2_PS(156), //                               ///< Old Signaling style of Parametric Stereo
    
    AOT_MPEGS_RESIDUALS(256);
    
    /**
     * There is no initializer, so no static init step runs after the constants and replaces the
     * map they filled.
     */
    private static HashMap<Integer, AudioObjectType> mappings;
    
    /**
     * Enum constants are built before the enum's static initializers run. Creating the map lazily
     * lets each constructor register itself.
     */
    private synchronized static HashMap<Integer, AudioObjectType> getMappings() {
        if (mappings == null) {
          mappings = new HashMap<>();
        }
        return mappings;
    }
    
    private int id;
    
    AudioObjectType(int id) {
        this.id = id;
        // Ids are unique, so no constant overwrites another in the map.
        getMappings().put(id, this);
    }
    
    /**
     * Returns null for any id not listed, for example 51.
     */
    public static AudioObjectType forId(int id) {
        return getMappings().get(id);
    }
    
    public int getId() {
        return id;
    }
}
