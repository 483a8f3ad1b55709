package com.oblatix.ezdatasource;

/**
 * Base of the local and remote data sources; each is bound to the repository that built it.
 */
public abstract class BaseDataSource {
    private final BaseRepository mRepository;

    public BaseDataSource(BaseRepository repository) {
        mRepository = repository;
    }

    public BaseRepository getRepository() {
        return mRepository;
    }
}
