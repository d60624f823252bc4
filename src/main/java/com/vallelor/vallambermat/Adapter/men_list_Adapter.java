package com.vallelor.vallambermat.Adapter;

/**
 * One profile card in the dashboard's men list.
 */
public class men_list_Adapter extends ProfileRow {
}
