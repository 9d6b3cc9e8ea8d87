package com.org.inca.siasrm.chat;

import com.org.inca.carrerawhap.vo.ChatCarreraExt;

/**
 * The Class ChatMessage.
 */
public class ChatMessage {

	/** The left. */
	public boolean left;
	
	/** The chat. */
	private ChatCarreraExt chat;
	
	/** The titulo. */
	private final String titulo;
	
	
	/**
	 * Instantiates a new chat message.
	 *
	 * @param left the left
	 * @param chat the chat
	 * @param titulo the titulo
	 */
	public ChatMessage(boolean left, ChatCarreraExt chat,String titulo) {
		super();
		// left is true for messages whose origin is not "U" in ChatFragmento.
		this.left = left;
		this.chat=chat;
		this.titulo=titulo;
	}


	/**
	 * Returns the same object passed to the constructor, not a copy.
	 */
	public ChatCarreraExt getChat() {
		return chat;
	}


	public String getTitulo() {
		return titulo;
	}
	
	
}
