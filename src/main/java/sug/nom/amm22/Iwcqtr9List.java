/*
 * One item from the JSON: the shown code reads iwcqtr9t3 as title, iwcqtr9d4 as description,
 * iwcqtr9i1 as image asset, and iwcqtr9f2 as file name and preferences key.
 */
package sug.nom.amm22;

public class Iwcqtr9List{
    public String iwcqtr9_ym;
    public String iwcqtr9_ms;
    public String iwcqtr9_49z4;
    public String iwcqtr9_dhd;
    public String iwcqtr9_9ah;
    public String iwcqtr9t3;
    public String iwcqtr9d4;
    public String iwcqtr9i1;
    public String iwcqtr9f2;
    public boolean likeCheckMdBln;
    public String iwcqtr9_4h;


}
