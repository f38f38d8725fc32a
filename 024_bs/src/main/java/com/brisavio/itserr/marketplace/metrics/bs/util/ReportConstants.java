/*
 * Defines string keys for report labels: column headers, two sheet names and a summary title cell.
 * Each message key is the shared prefix followed by a bare key. The class is final with a private
 * constructor, so it cannot be instantiated.
 */
package com.brisavio.itserr.marketplace.metrics.bs.util;

public final class ReportConstants {

	private ReportConstants() {
	}
	
	/**
	 * Header keys are public in their bare form as well, so callers can use either the bare key or
	 * the prefixed message key.
	 */
	public static final String KEY_HEADER_RESOURCE_ID = "hdrResourceId";
	
	public static final String KEY_HEADER_RESOURCE_TITLE = "hdrResourceTitle";
	
	public static final String KEY_HEADER_INTEREST = "hdrInterest";
	
	public static final String KEY_HEADER_DOWNLOADS = "hdrDownloads";
	
	public static final String KEY_HEADER_VIEWS = "hdrViews";
	
	public static final String KEY_HEADER_FAVOURITES = "hdrFavourites";
	
	public static final String KEY_HEADER_COMMENTS = "hdrComments";
	
	/**
	 * Sheet and cell keys stay private, so outside code sees only their prefixed message keys.
	 */
	private static final String KEY_SHEET_SUMMARY = "sheetSummary";
	
	private static final String KEY_SHEET_DETAIL = "sheetDetail";
	
	private static final String KEY_CELL_SUMMARY_TITLE = "cellSummaryTitle";
	
	public static final String MESSAGE_KEY_PREFIX = "report.";
	
	/**
	 * For example, this is "report.hdrResourceId"; changing the prefix changes every message key
	 * at once.
	 */
	public static final String MESSAGE_KEY_HEADER_RESOURCE_ID = MESSAGE_KEY_PREFIX + KEY_HEADER_RESOURCE_ID;
	
	public static final String MESSAGE_KEY_HEADER_RESOURCE_TITLE = MESSAGE_KEY_PREFIX + KEY_HEADER_RESOURCE_TITLE;
	
	public static final String MESSAGE_KEY_HEADER_INTEREST = MESSAGE_KEY_PREFIX + KEY_HEADER_INTEREST;
	
	public static final String MESSAGE_KEY_HEADER_DOWNLOADS = MESSAGE_KEY_PREFIX + KEY_HEADER_DOWNLOADS;
	
	public static final String MESSAGE_KEY_HEADER_VIEWS = MESSAGE_KEY_PREFIX + KEY_HEADER_VIEWS;
	
	public static final String MESSAGE_KEY_HEADER_FAVOURITES = MESSAGE_KEY_PREFIX + KEY_HEADER_FAVOURITES;
	
	public static final String MESSAGE_KEY_HEADER_COMMENTS = MESSAGE_KEY_PREFIX + KEY_HEADER_COMMENTS;
	
	public static final String MESSAGE_KEY_SHEET_SUMMARY = MESSAGE_KEY_PREFIX + KEY_SHEET_SUMMARY;
	
	public static final String MESSAGE_KEY_SHEET_DETAIL = MESSAGE_KEY_PREFIX + KEY_SHEET_DETAIL;
	
	public static final String MESSAGE_KEY_CELL_SUMMARY_TITLE = MESSAGE_KEY_PREFIX + KEY_CELL_SUMMARY_TITLE;
}
