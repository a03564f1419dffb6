package com.raltenix.fmradio.callbacks;

import com.raltenix.fmradio.response.SubCategoryResponse;

/**
 * Delivers only the nested genre list, not the whole SubCategoryResponse.
 */
public interface CallbackSubCategoriesResponse {

    /**
     * Método que retornara o response de SubCategoryResponse
     *
     * @param response
     */
    void response(SubCategoryResponse.Response.Data.GenreList response);

    /**
     * Método que retorna a falha da API
     *
     * @param throwable
     */
    void failure(Throwable throwable);

}
