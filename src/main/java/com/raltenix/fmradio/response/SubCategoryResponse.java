/*
 * Mirrors a nested response, data, genrelist, genre structure that ends in a list of
 * SubCategoryModel, with a status code and status text beside the data. There are no setters, so
 * each getter returns null, or 0 for the status code, until something fills the fields.
 */
package com.raltenix.fmradio.response;

import com.raltenix.fmradio.shoutcast.SubCategoryModel;

import java.util.ArrayList;

public class SubCategoryResponse
{
    Response response;

    public Response getResponse() {
        return response;
    }

    public class Response
    {
        int statusCode;
        String statusText;
        Data data;

        public int getStatusCode() {
            return statusCode;
        }

        public String getStatusText() {
            return statusText;
        }

        public Data getData() {
            return data;
        }

        /**
         * Here Data and GenreList are nested inside Response and Data in turn, one level deeper
         * each than their counterparts in ShoutcastStationResponse.
         */
        public class Data
        {
            GenreList genrelist;

            public GenreList getGenreList() {
                return genrelist;
            }

            public class GenreList
            {
                ArrayList<SubCategoryModel>genre;

                public ArrayList<SubCategoryModel> getGenre() {
                    return genre;
                }
            }
        }
    }

}
