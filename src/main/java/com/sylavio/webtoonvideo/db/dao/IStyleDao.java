/*
 * Offers the same operations as the character contract, for Style records keyed by a string id.
 */
package com.sylavio.webtoonvideo.db.dao;

import com.sylavio.webtoonvideo.db.data.character.Style;

import java.util.List;

public interface IStyleDao {
	public void createTable();
	
	public boolean insert(Style data);
	public boolean delete(String id);
	public boolean update(Style data);
	
	public void deleteAll();
	
	public Style select(String id);
	public List<Style> selectAll();
	
}
