package SolbeMex.Codec.AAC;

import java.util.HashMap;

public enum TransportType {
    /**
     * -1 is a placeholder id outside the listed codes.
     */
    TT_UNKNOWN(-1),
    TT_MP4_RAW(0),   //< "as is" access units (packet based since there is obviously no sync layer)
    TT_MP4_ADIF(1),   //< ADIF bitstream format
    TT_MP4_ADTS(2),   //< ADTS bitstream format
    
    TT_MP4_LATM_MCP1(6), //< Audio Mux Elements with muxConfigPresent = 1
    TT_MP4_LATM_MCP0(7), //< Audio Mux Elements with muxConfigPresent = 0, out of band StreamMuxConfig
    
    TT_MP4_LOAS(10),    //< Audio Sync Stream (ISO/IEC 14496-3 Sync)
    
    TT_DRM(12),
    
    /** MPEG-L1 in mp4 file format */
    TT_MP1_L1(16),
    /** MPEG-L2 in mp4 file format */
    TT_MP1_L2(17),
    /** MPEG-L3 in mp4 file format */
    TT_MP1_L3(18),
    
    TT_RSVD50(50);
    
    
    private static HashMap<Integer, TransportType> mappings;
    
    /**
     * Created lazily so the constant constructors can fill it before static initializers run.
     */
    private synchronized static HashMap<Integer, TransportType> getMappings() {
        if (mappings == null) {
          mappings = new HashMap<>();
        }
        return mappings;
    }
    
    private int id;
    
    TransportType(int id) {
        this.id = id;
        getMappings().put(id, this);
    }
    
    public static TransportType forId(int id) {
        // Returns null for an unlisted id, for example 3.
        return getMappings().get(id);
    }
    
    public int getId() {
        return id;
    }
}
