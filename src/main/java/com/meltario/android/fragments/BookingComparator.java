package com.meltario.android.fragments;

import com.meltario.android.dto.Booking;

import java.util.Comparator;

// Orders bookings by status; a missing status counts as "0"
class BookingComparator implements Comparator{
	
	
	final BookingListFragment fragment;
	  BookingComparator(BookingListFragment fragment){
	   this.fragment = fragment;
	  
	  }

	/**
	 * This compares b1's status to b2's in ascending String order. A null status
	 * becomes "0" and sorts before "READY".
	 */
	public int compareByKey(Booking b1, Booking b2) {
	  String status2 = b2.getStatus()==null?"0":b2.getStatus();
	  String status1 = b1.getStatus()==null?"0":b1.getStatus();
	    return status1.compareTo(status2);
	  }

	@Override
	public int compare(Object object1, Object object2) {
		return compareByKey((Booking) object1, (Booking) object2);
	}
	}
