/*
 * Groups five advertisement slots, M1 to M5, each an adAdvertisementM.
 */
package com.garmenex.label.database.model;

public class adAdvertisementObj {

	public adAdvertisementM M1;
	public adAdvertisementM M2;
	public adAdvertisementM M3;
	public adAdvertisementM M4;
	public adAdvertisementM M5;
}
