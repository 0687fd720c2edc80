/*
 * Holds one record as a tree of plain data holders: the outer class groups thirteen section
 * objects plus a bounding box, each a static nested class whose fields are strings, string
 * collections or further nested holders. Lombok generates accessors, equals, hashCode, toString
 * and constructors, and puts null checks for @NonNull fields into the generated all-args
 * constructors and setters. Fields commented obbligatorio carry @NonNull. The outer class writes
 * its own getters and setters, which take the place of the Lombok ones with the same names. A
 * shared static map holds descriptions keyed by field code.
 */
package org.cytato.application.geoportal.model;

import java.util.Collection;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class MOSI{
    /**
     * The reference is final but the HashMap is not, so any caller can add or replace entries at
     * run time, and every instance sees the change. HashMap has no synchronization, so concurrent
     * writers need outside locking. Keys are field codes used in the nested classes.
     */
    public static final HashMap<String,String> FIELDS_DESCRIPTION= new HashMap<String,String>();
    static{//TODO all
        // Runs once, when the class is initialised. A put with a key already present replaces that
        // key's value, so the map ends with one entry per distinct key.
        FIELDS_DESCRIPTION.put("TSK","Tipo modulo");
        FIELDS_DESCRIPTION.put("CDM","Tipo modulo");
        FIELDS_DESCRIPTION.put("ESC","Tipo modulo");
        FIELDS_DESCRIPTION.put("ECP","Tipo modulo");
        FIELDS_DESCRIPTION.put("CBC","Tipo modulo");
        FIELDS_DESCRIPTION.put("TSK","Tipo modulo");
        FIELDS_DESCRIPTION.put("TSK","Tipo modulo");
        FIELDS_DESCRIPTION.put("TSK","Tipo modulo");
        FIELDS_DESCRIPTION.put("TSK","Tipo modulo");
    }
    /**
     * Mandatory section: the constructor and setCD both reject null, so once an instance exists
     * this field stays non-null.
     */
    @NonNull
    private CD_Type CD; //obbligatorio

    @NonNull
    private OG_Type OG; //obbligatorio

    @NonNull
    private LC_Type LC; //obbligatorio

    @NonNull
    private DT_Type DT; //obbligatorio

    @NonNull
    private DA_Type DA; //obbligatorio

    @NonNull
    private GE_Type GE; //obbligatorio

    @NonNull
    private TU_Type TU; //obbligatorio

    @NonNull
    private RE_Type RE; //obbligatorio

    private IP_Type IP; //opzionale

    private MT_Type MT;  //opzionale

    @NonNull
    private VR_Type VR; //obbligatorio

    @NonNull
    private DO_Type DO; //obbligatorio

    @NonNull
    private CM_Type CM; //obbligatorio

    @NonNull
    private Extent_Type extent;//obbligatorio

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class CD_Type{
        @NonNull
        private String TSK; //obbligatorio

        @NonNull
        private String CDM; //obbligatorio

        private String ESC; //opzionale

        private String ECP; //opzionale

        private String CBC; //opzionale

        /**
         * Only a null collection is rejected. An empty collection, or one holding null elements,
         * passes.
         */
        @NonNull
        private Collection<ACC_Type> ACC; //obbligatorio

        /**
         * Has only an all-args constructor, so ACCE and ACCC are non-null from creation, while
         * ACCS may be null.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class ACC_Type{
            @NonNull
            private String ACCE; //obbligatorio

            @NonNull
            private String ACCC; //obbligatorio

            private String ACCS;//opz

        }
    }

    /**
     * Returns the stored reference, not a copy. Changes made through the returned section object
     * are visible in this record and alter its equals and hashCode.
     */
    @NonNull
    public CD_Type getCD() {
        return CD;
    }

    @NonNull
    public OG_Type getOG() {
        return OG;
    }

    @NonNull
    public LC_Type getLC() {
        return LC;
    }

    @NonNull
    public DT_Type getDT() {
        return DT;
    }

    @NonNull
    public DA_Type getDA() {
        return DA;
    }

    @NonNull
    public GE_Type getGE() {
        return GE;
    }

    @NonNull
    public TU_Type getTU() {
        return TU;
    }

    @NonNull
    public RE_Type getRE() {
        return RE;
    }

    /**
     * May return null, since IP is optional.
     */
    public IP_Type getIP() {
        return IP;
    }

    public MT_Type getMT() {
        return MT;
    }

    @NonNull
    public VR_Type getVR() {
        return VR;
    }

    @NonNull
    public DO_Type getDO() {
        return DO;
    }

    @NonNull
    public CM_Type getCM() {
        return CM;
    }

    @NonNull
    public Extent_Type getExtent() {
        return extent;
    }

    /**
     * A null argument throws NullPointerException with the message "CD" before the assignment
     * runs, so the previous value stays in place. The other mandatory setters below follow the
     * same pattern, each using its own field name as the message.
     */
    public void setCD(@NonNull CD_Type CD) {
        if(CD==null)	throw new java.lang.NullPointerException("CD");
        this.CD=CD;
    }

    public void setOG(@NonNull OG_Type OG) {
        if(OG==null)	throw new java.lang.NullPointerException("OG");
        this.OG=OG;
    }

    public void setLC(@NonNull LC_Type LC) {
        if(LC==null)	throw new java.lang.NullPointerException("LC");
        this.LC=LC;
    }

    public void setDT(@NonNull DT_Type DT) {
        if(DT==null)	throw new java.lang.NullPointerException("DT");
        this.DT=DT;
    }

    public void setDA(@NonNull DA_Type DA) {
        if(DA==null)	throw new java.lang.NullPointerException("DA");
        this.DA=DA;
    }

    public void setGE(@NonNull GE_Type GE) {
        if(GE==null)	throw new java.lang.NullPointerException("GE");
        this.GE=GE;
    }

    public void setTU(@NonNull TU_Type TU) {
        if(TU==null)	throw new java.lang.NullPointerException("TU");
        this.TU=TU;
    }

    public void setRE(@NonNull RE_Type RE) {
        if(RE==null)	throw new java.lang.NullPointerException("RE");
        this.RE=RE;
    }

    /**
     * No null check here: passing null clears the optional section.
     */
    public void setIP(IP_Type IP) {
        this.IP = IP;
    }

    public void setMT(MT_Type MT) {
        this.MT = MT;
    }

    public void setVR(@NonNull VR_Type VR) {
        if(VR==null)	throw new java.lang.NullPointerException("VR");
        this.VR=VR;
    }

    public void setDO(@NonNull DO_Type DO) {
        if(DO==null)	throw new java.lang.NullPointerException("DO");
        this.DO=DO;
    }

    public void setCM(@NonNull CM_Type CM) {
        if(CM==null)	throw new java.lang.NullPointerException("CM");
        this.CM=CM;
    }

    public void setExtent(@NonNull Extent_Type extent) {
        if(extent==null)	throw new java.lang.NullPointerException("extent");
        this.extent = extent;
    }

    /**
     * Four boxed Doubles with no range or ordering check. West may exceed est, north may be below
     * south, and values need not be valid degrees. With the no-args constructor all four start
     * null. Lombok equals compares them with Double.equals, so NaN equals NaN but 0.0 and -0.0
     * differ. For example, new Extent_Type(0.0, 1.0, 1.0, 0.0) is not equal to the same call with
     * -0.0 as west.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Extent_Type{
        @NonNull
        private Double west;
        @NonNull
        private Double est;
        @NonNull
        private Double north;
        @NonNull
        private Double south;
    }

    /**
     * All five fields are mandatory: three string collections and two strings. As elsewhere, empty
     * collections are accepted.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class CM_Type{
        @NonNull
        private Collection<String> FUR; //obbligatorio

        @NonNull
        private Collection<String> CMR; //obbligatorio

        @NonNull
        private Collection<String> CMC; //obbligatorio

        @NonNull
        private String CMA; //obbligatorio

        @NonNull
        private String ADP; //obbligatorio

    }



    /**
     * Only FTA is mandatory. DRA, FNT and BIB may be null as well as empty, so code reading them
     * must handle both.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class DO_Type{

        @NonNull
        private Collection<FTA_Type> FTA; //obbligatorio

        private Collection<DRA_Type> DRA; //opzionale

        private Collection<FNT_Type> FNT; //opzionale

        private Collection<BIB_Type> BIB; //opzionale

        /**
         * The all-args parameters follow declaration order: FTAN, FTAX, FTAP, FTAC, FTAK. Only the
         * second and third reject null. Swapping two String arguments compiles but stores values
         * in the wrong fields.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class FTA_Type{
            private String FTAN; //opzionale

            @NonNull
            private String FTAX; //obbligatorio

            @NonNull
            private String FTAP; //obbligatorio

            private String FTAC; //opzionale

            private String FTAK; //opzionale

        }



        /**
         * Same shape as FTA_Type: the second and third parameters, DRAX and DRAT, are the only
         * ones checked for null.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class DRA_Type{
            private String DRAN; //opzionale

            @NonNull
            private String DRAX; //obbligatorio

            @NonNull
            private String DRAT; //obbligatorio

            private String DRAC; //opzionale

            private String DRAK; //opzionale

        }

        /**
         * Again only the second and third parameters, FNTX and FNTP, reject null.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class FNT_Type{
            private String FNTI; //opzionale

            @NonNull
            private String FNTX; //obbligatorio

            @NonNull
            private String FNTP; //obbligatorio

            private String FNTS; //opzionale

            private String FNTK; //opzionale

        }



        /**
         * Four strings in the order BIBR, BIBX, BIBM, BIBN, of which only BIBX and BIBM reject
         * null.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class BIB_Type{
            private String BIBR; //opzionale

            @NonNull
            private String BIBX; //obbligatorio

            @NonNull
            private String BIBM; //obbligatorio

            private String BIBN; //opzionale

        }
    }

    /**
     * Both parts are mandatory. Each nested type has only an all-args constructor, so VRP and VRR
     * objects always carry their required strings. A VR_Type made with its no-args constructor,
     * however, starts with both parts null.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class VR_Type{
        @NonNull
        private VRP_Type VRP; //obbligatorio

        @NonNull
        private VRR_Type VRR; //obbligatorio

        /**
         * Parameter order is VRPI, VRPA, VRPV, VRPS, VRPN. The mandatory ones sit in the first,
         * second and fourth positions, so a null passed fourth throws.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class VRP_Type{
            @NonNull
            private String VRPI; //obbligatorio

            @NonNull
            private String VRPA; //obbligatorio

            private String VRPV; //opzionale

            @NonNull
            private String VRPS; //obbligatorio

            private String VRPN; //opzionale

        }


        /**
         * The first four parameters are mandatory. Only VRRN, the last, may be null.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class VRR_Type{
            @NonNull
            private String VRRP; //obbligatorio

            @NonNull
            private String VRRO; //obbligatorio

            @NonNull
            private String VRRR; //obbligatorio

            @NonNull
            private String VRRS; //obbligatorio

            private String VRRN; //opzionale

        }
    }




    @Getter @Setter @EqualsAndHashCode @ToString
    @AllArgsConstructor @NoArgsConstructor
    public static class MT_Type{
        private MIS_Type MIS;

        private Collection<MTA_Type> MTA; //opz

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class MIS_Type{

            private String MISZ;//opz

            private String MISU; //opz

            private String MISM; //opz

        }


        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class MTA_Type{
            private String MTAP; //opz

            private String MTAM; //opz

            private String MTAX; //opz

            private String MTAR; //opz

            private String MTAS; //opz
        }
    }



    /**
     * IAP may be null or empty. Each IAP_Type element still needs IAPN and IAPR.
     */
    @Getter @Setter @EqualsAndHashCode @ToString @NoArgsConstructor
    @AllArgsConstructor
    public static class IP_Type{
        private Collection<IAP_Type> IAP; //opz

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class IAP_Type{
            @NonNull
            private String IAPN; //obbligatorio

            @NonNull
            private String IAPR; //obbligatorio

            private String IAPI; //opzionale

            private String IAPS; //opzionale

        }
    }






    /**
     * RCG, MTP and MTZ are mandatory and FOI is optional. MTP elements each need MTPC.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public static class RE_Type{

        @NonNull
        private RCG_Type RCG; //obbligatorio

        @NonNull
        private Collection<MTP_Type> MTP; //obbligatorio

        @NonNull
        private String MTZ; //obbligatorio

        private Collection<FOI_Type> FOI; //opzionale

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class RCG_Type{
            @NonNull
            private String RCGV; //obbligatorio

            @NonNull
            private String RCGD; //obbligatorio

            private String RCGT; //opzionale

            private String RCGE; //opzionale

        }

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class MTP_Type{
            @NonNull
            private String MTPC; //obbligatorio

            private String MTPZ; //opzionale

        }

        /**
         * All seven strings are optional. The all-args constructor takes them in declaration
         * order, from FOIT to FOIN, so an instance holding only nulls is valid.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class FOI_Type{
            private String FOIT; //opzionale

            private String FOIR; //opzionale

            private String FOIA; //opzionale

            private String FOIQ; //opzionale

            private String FOIF; //opzionale

            private String FOIO; //opzionale

            private String FOIN; //opzionale
        }



    }


    /**
     * CDG and BPT are mandatory. NVC and STU may be null, and their element types check nothing.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TU_Type{
        @NonNull
        private CDG_Type CDG; //obbligatorio

        @NonNull
        private String BPT; //obbligatorio

        private Collection<NVC_Type> NVC; //opzionale

        private Collection<STU_Type> STU; //opzionale

        /**
         * Wraps a single mandatory string, so a CDG_Type always holds a non-null CDGG.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class CDG_Type{
            @NonNull
            private String CDGG; //obbligatorio
        }

        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class NVC_Type{
            private String NVCT; //opzionale

            private String NVCM; //opzionale

            private String NVCE; //opzionale

            private String NVCP; //opzionale

            private String NVCN; //opzionale

        }


        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class STU_Type{
            private String STUE;//opzionale

            private String STUT;//opzionale

            private String STUS;//opzionale

        }
    }



    /**
     * GEC must be a non-null collection but may be empty. GPB is optional, yet a GPB_Type that is
     * present always holds a non-null GPBB.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public static class GE_Type{
        @NonNull
        private String GEL; //obbligatorio
        @NonNull
        private String GET; //obbligatorio
        @NonNull
        private String GEP; //obbligatorio
        @NonNull
        private Collection<GEC_Type> GEC; //obbligatorio
        @NonNull
        private String GPT; //obbligatorio
        @NonNull
        private String GPM; //obbligatorio
        private GPB_Type GPB; //opzionale


        /**
         * Coordinates are stored as Strings, unlike the Doubles in Extent_Type, so no parsing or
         * range check happens here. Equality is textual: "1.0" and "1" are different values.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class GEC_Type{
            @NonNull
            private String GECX; //obbligatorio
            @NonNull
            private String GECY; //obbligatorio

        }


        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class GPB_Type{
            @NonNull
            private String GPBB; //obbligatorio

        }
    }

    /**
     * Both fields are mandatory: one string and a string collection.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class DA_Type{
        @NonNull
        private String DES; //obbligatorio

        @NonNull
        private Collection<String> OGM; //obbligatorio

    }



    /**
     * DTR is mandatory and DTT optional. The no-args constructor leaves both null.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class DT_Type{
       @NonNull
       private String DTR; //obbligatorio

       private String DTT; //opzionale
    }

    /**
     * The first four strings are mandatory, and LCI, PVL, PVZ and ACB are optional. The all-args
     * order is LCS, LCR, LCP, LCC, LCI, PVL, PVZ, ACB.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public static class LC_Type{
       @NonNull
       private String LCS; //obbligatorio

       @NonNull
       private String LCR; //obbligatorio

       @NonNull
       private String LCP; //obbligatorio

       @NonNull
       private String LCC; //obbligatorio

       private String LCI; //opzionale

       private Collection<String> PVL; //opzionale

       private String PVZ; //opzionale

       private ACB_Type ACB; //opz

        /**
         * Both strings are optional. Only an all-args constructor exists, so both must be passed,
         * even if as null.
         */
        @Getter
        @Setter
        @EqualsAndHashCode
        @ToString
        @AllArgsConstructor
        public static class ACB_Type{
            private String ACBA; //opz

            private String ACBS; //opz
        }
    }




    /**
     * AMB, AMA and OGD are mandatory. OGT and the OGN collection may be null.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class OG_Type{
        @NonNull
        private String AMB; //obbligatorio

        @NonNull
        private String AMA; //obbligatorio

        @NonNull
        private String OGD; //obbligatorio

        private String OGT; //opzionale

        private Collection<String> OGN; //opzionale

    }


}
