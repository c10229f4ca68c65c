/*
 * Mutable result of one HttpClient call; create starts statusCode at -1, meaning no response code
 * read yet, with an empty body.
 */
package com.quavilor.song.children.j.a;

public final class Response implements Transport{

    public int statusCode;
    public StringBuffer body;

    /**
     * 创建
     */
    public static Response create() {
        Response res = new Response();
        res.statusCode = -1;
        res.body = new StringBuffer();
        return res;
    }

}
