package com.valmerel.droid.argo.sdk.api.model.fp;

/**
 * A fingerprint user's template as the device keeps it: its id and data.
 */
public interface ArgoFpTemplateUserDataExt {

   /** 0 to 255. */
   int getTemplateId();

   /** A copy of the template data. */
   byte[] getTemplateData();

   interface Builder {
      /**
       * Ids outside 0 to 255 are refused at once with IllegalArgumentException.
       */
      Builder setTemplateId(int templateId) throws IllegalArgumentException;
      /**
       * build refuses a builder with no data, so there is no default template.
       */
      Builder setTemplateData(byte[] templateData) throws IllegalArgumentException;
      /** @throws IllegalArgumentException - no template data set */
      ArgoFpTemplateUserDataExt build() throws IllegalArgumentException;
   }
}
