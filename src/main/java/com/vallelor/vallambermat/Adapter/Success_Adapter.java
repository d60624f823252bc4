package com.vallelor.vallambermat.Adapter;

/**
 * One entry in the dashboard's success-story list.
 */
public class Success_Adapter extends ProfileRow {
}
