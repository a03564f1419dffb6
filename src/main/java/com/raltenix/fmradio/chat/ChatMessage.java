package com.raltenix.fmradio.chat;

/**
 * Representa uma mensagem do Chat. Uma mensagem tem um autor, um dispositivo e um conteúdo.
 */
public class ChatMessage {

    //Device ID
    public String deviceId;

    //Nome do usuário.
    public String name;

    //Mensagem
    public String message;

    /**
     * Leaves every field null; the public fields are filled in afterwards.
     */
    public ChatMessage() {
    }

    /**
     * Argument order is name, message, deviceId, which differs from the field order.
     */
    public ChatMessage(String name, String message, String deviceId) {
        this.deviceId = deviceId;
        this.message = message;
        this.name = name;
    }
}
