package com.raltenix.fmradio.common.logger;

/**
 * Nó que recebe mensagens de log.
 */
public interface LogNode {

    /**
     * Imprime uma mensagem de log.
     *
     * @param priority: Valor de prioridade da classe LogNode.
     *                : VERBOSE or INFO or DEBUG.
     * @param tag:      O rótulo da mensagem de registro.
     * @param msg:      A mensagem de registro em questão.
     * @param tr:       Um objeto throwable, se houver, associado ao evento.
     */
    void println(int priority, String tag, String msg, Throwable tr);

}
