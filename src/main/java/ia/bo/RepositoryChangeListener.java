package ia.bo;

/**
 * Told by Main of every change to the repository's texts and text sets.
 */
public interface RepositoryChangeListener {

  void repositoryDataSaved();

  void textAddedToRepository(Text text);

  void textDetailsUpdatedInRepository(Text text);

  void textRemovedFromRepository(Text text);

  void textSetAddedToRepository(TextSet textSet);

  void textSetDetailsUpdatedInRepository(TextSet textSet);

  void textSetRemovedFromRepository(TextSet textSet);

  void batchImportedToRepository();
}
