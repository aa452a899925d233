/*
 * Contract that CharacterDao fulfils: table creation, insert, update, delete by id or all, and
 * lookup by id or all, with booleans reporting success.
 */
package com.sylavio.webtoonvideo.db.dao;

import com.sylavio.webtoonvideo.db.data.character.Character;

import java.util.List;

public interface ICharacterDao {
	public void createTable();
	
	public boolean insert(Character data);
	public boolean delete(String id);
	public boolean update(Character data);
	
	public void deleteAll();
	
	public Character select(String id);
	public List<Character> selectAll();
	
}
