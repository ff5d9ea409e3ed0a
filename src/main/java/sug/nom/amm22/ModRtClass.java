/*
 * Root object that Jackson maps the items JSON into; goodbye takes its item list from
 * iwcqtr9_list.
 */
package sug.nom.amm22;

import java.util.List;

public class ModRtClass {
    public String iwcqtr9_gc;
    public String iwcqtr9_lo;
    public String iwcqtr9_bz;

    public List<Iwcqtr9List> iwcqtr9_list;
}
