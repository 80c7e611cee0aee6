package com.norvarel.cydarex.lib.account;

/**
 * 账号接口返回失败，message 为 {@link AccountExceptionHelper#composite} 合成的 {code, message} json
 */
public class InvalidRequestException extends Exception {

    public InvalidRequestException(String message) {
        super(message);
    }
}
