package com.valmerel.droid.argo.sdk.api.model.user;

/**
 * A user entry: its id and the optional extra PIN, options and description.
 */
public interface ArgoUser {

   ArgoUserId getId();

   /** 4 to 8 decimal digits; null if none. */
   String getExtraPin();

   /** null if none. */
   ArgoUserOptions getOptions();

   /** At most 32 bytes in UTF-8, no control characters; null if none. */
   String getDescription();

   /**
    * The setters check their argument at once; null (and "" for the PIN) clears a field.
    */
   interface Builder {
      /**
       * "" and null both clear the PIN; any other value must be 4 to 8 decimal digits, e.g.
       * "1234".
       */
      Builder setExtraPin(String extraPin) throws IllegalArgumentException;
      Builder setOptions(ArgoUserOptions options);
      /**
       * The limit counts UTF-8 bytes, so fewer than 32 non-ASCII characters fit.
       */
      Builder setDescription(String description) throws IllegalArgumentException;
      ArgoUser build();
   }
}
