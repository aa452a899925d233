/*
 * Adds no members to CipherAESLib, and creating one can throw any checked Exception.
 */
package com.sylavio.webtoonvideo.common;

public class CipherAES extends CipherAESLib {
	public CipherAES() throws Exception {}
	
}
